package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.healthcondition.HealthConditionDetailActivity;
import com.prinotro.kihmarl.models.HealthConditionModel;

import java.util.ArrayList;

/**
 * Lists the patient's health conditions. Tapping a row opens HealthConditionDetailActivity with the model passed under "model".
 */
public class HealthConditionListAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<HealthConditionModel> mListItems;

    public HealthConditionListAdapter(Activity activity, ArrayList<HealthConditionModel> listItems) {
        mActivity = activity;
        mListItems = listItems;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_health_noicn, parent, false);
        }
        final HealthConditionModel model = mListItems.get(position);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(model.getmName());
        ((TextView) convertView.findViewById(R.id.txtDate)).setText(R.string.row_status);
        ((TextView) convertView.findViewById(R.id.txtaftrcolun)).setText(model.getmStatus());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                Intent mIntent = new Intent(mActivity, HealthConditionDetailActivity.class);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
