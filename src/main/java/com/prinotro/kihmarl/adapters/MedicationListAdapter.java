/*
 * Lists medications by name, with an optional "medicine for" line showing the illness. Tapping a
 * row puts that row's model into a Bundle under the key "model" and opens the edit medication
 * screen with it.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.medication.EditMedicationActivity;
import com.prinotro.kihmarl.models.MedicationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MedicationListAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<MedicationModel> mListItems;
    public MedicationListAdapter(Activity activity, ArrayList<MedicationModel> listItems) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_health_noicn,parent, false);
        }
        TextView txtTitle =  convertView.findViewById(R.id.txtTitle);
        TextView txtbfrcolun =  convertView.findViewById(R.id.txtDate);
        TextView txtaftrcolun =  convertView.findViewById(R.id.txtaftrcolun);
        TextView txtApptDate =  convertView.findViewById(R.id.txtApptDate);
        ImageView view1 =  convertView.findViewById(R.id.imgIcon);
        txtTitle.setText(mListItems.get(position).getmName());
        // The view with id txtDate is hidden for every row; the illness check below toggles only
        // txtApptDate and txtaftrcolun.
        txtbfrcolun.setVisibility(View.GONE);
        // A missing illness is recognised by the literal text "null". For example, "Flu" shows the
        // label views with "Flu", while "null" hides them; an actual null value would throw a
        // NullPointerException here.
        if (!mListItems.get(position).getmIllness().equals("null")){
            txtApptDate.setVisibility(View.VISIBLE);
            txtaftrcolun.setVisibility(View.VISIBLE);
            txtbfrcolun.setText(R.string.medicine_for);
            txtaftrcolun.setText(mListItems.get(position).getmIllness());
        }else {
            txtbfrcolun.setVisibility(View.GONE);
            txtaftrcolun.setVisibility(View.GONE);
            txtApptDate.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The cast requires MedicationModel to be Serializable; otherwise the tap throws a
                // ClassCastException.
                bundle.putSerializable("model",(Serializable)mListItems.get(position));
                Intent mIntent = new Intent(mActivity, EditMedicationActivity.class);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);
            }
        });

        return convertView;
    }

}
