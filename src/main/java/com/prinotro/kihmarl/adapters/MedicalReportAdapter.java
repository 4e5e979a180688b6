/*
 * Binds health-record entries to rows that show the test name and its date. The date is converted
 * from yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy. A tap wraps the row's model in a Bundle under "model"
 * and starts a detail screen chosen by the type of the hosting activity. The adapter reads the
 * caller's list directly on every call instead of keeping a copy.
 */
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
import com.prinotro.kihmarl.activities.medicalreport.EditMedicalReportActivity;
import com.prinotro.kihmarl.activities.medicalreport.MedicalReportListActivity;
import com.prinotro.kihmarl.activities.testreport.TestReportDetailActivity;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalReportModel;

import java.util.ArrayList;

/**
 * Rows of the health-record lists: the test name and its date. A row opens the record's detail with the model
 * under "model" (the older MedicalReportListActivity opens its own detail screen, EditMedicalReportActivity).
 */
public class MedicalReportAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<MedicalReportModel> mList;

    public MedicalReportAdapter(Activity activity, ArrayList<MedicalReportModel> list) {
        mActivity = activity;
        mList = list;
        mInflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the click listener reads it later to fetch the tapped entry.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_medicalreport, parent, false);
        }
        MedicalReportModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(model.getmTestName());
        ((TextView) convertView.findViewById(R.id.txtDate)).setText(
                Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list is read at tap time, so if it changed after the row was bound, the
                // entry now at that position is sent.
                bundle.putSerializable("model", mList.get(position));
                // The choice depends on the hosting activity and not on the data. In any activity
                // other than MedicalReportListActivity, the same adapter opens
                // TestReportDetailActivity.
                Intent mIntent = new Intent(mActivity, mActivity instanceof MedicalReportListActivity
                        ? EditMedicalReportActivity.class : TestReportDetailActivity.class);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
