/*
 * Shows past assessment results grouped by date. Each row shows the date, the condition name, the
 * probability exactly as stored, and a detail line built from the saved profile's first name, age
 * and gender. The date and its icon are hidden whenever an entry has the same date as the row
 * above, so entries form one group only when equal dates sit next to each other.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.InfermedicaModel;

import java.util.ArrayList;

public class InfermedicaHistoryAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<InfermedicaModel> infermedicaModelArrayList;
    private ArrayList<String> arrayList = new ArrayList<String>();
    public InfermedicaHistoryAdapter(Activity activity, ArrayList<InfermedicaModel> infermedicaModelArrayList) {
        mActivity = activity;
        this.infermedicaModelArrayList = infermedicaModelArrayList;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return infermedicaModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return infermedicaModelArrayList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_infermedicahistory,parent, false);
        }
        TextView txtDate =  convertView.findViewById(R.id.txtDate);
        TextView txtName =  convertView.findViewById(R.id.txtName);
        TextView txtValue =  convertView.findViewById(R.id.txtValue);
        TextView txtDetails =  convertView.findViewById(R.id.txtDetail);
        ImageView imIcon =  convertView.findViewById(R.id.img);
        txtDate.setText(infermedicaModelArrayList.get(position).getmDate());
        txtName.setText(infermedicaModelArrayList.get(position).getmConditionname());
        // Displayed as stored, without the ×100 percentage conversion used by the condition list.
        txtValue.setText(infermedicaModelArrayList.get(position).getmConditionprobability());
        // The profile values are read on every bind, and every row shows the same detail line.
        txtDetails.setText(PrefernceManager.getprofile_pref_fname(mActivity)+" , "+ Utils.getAge(mActivity)+" , "+PrefernceManager.getprofile_pref_gender(mActivity));
        // Show the date header only for the first entry of each date
        if(position!=0) {
            // Dates are compared as strings with the row above. For dates "A", "A", "B", the
            // header shows at rows 0 and 2 and is hidden at row 1. Row 0 is never changed and
            // keeps the visibility from its layout.
            if (infermedicaModelArrayList.get(position).getmDate().equals(infermedicaModelArrayList.get(position - 1).getmDate())) {
                txtDate.setVisibility(View.GONE);
                imIcon.setVisibility(View.GONE);
            } else {
                txtDate.setVisibility(View.VISIBLE);
                imIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
    /**
     * One view type per row means the list reuses a row's view only for that same position, so the
     * visibility set for a position is never carried to another row.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return  position;
    }
}
