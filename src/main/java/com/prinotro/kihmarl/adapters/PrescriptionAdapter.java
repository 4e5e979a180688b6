package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.models.PrescriptionModel;

import java.util.ArrayList;

/**
 * Rows of a visit's e-prescriptions: the medicine and what it is for. VisitHistory handles the clicks.
 */
public class PrescriptionAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<PrescriptionModel> mList;

    public PrescriptionAdapter(Activity activity, ArrayList<PrescriptionModel> list) {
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

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_visitdetail_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(mList.get(position).getMedicineName());
        ((TextView) convertView.findViewById(R.id.txtDetail)).setText(mList.get(position).getIllness());
        return convertView;
    }
}
