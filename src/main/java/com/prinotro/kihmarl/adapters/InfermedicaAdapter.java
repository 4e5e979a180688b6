/*
 * Shows each chosen symptom name as a row with a cancel control. Tapping the cancel icon or its
 * surrounding layout removes the entry at that row's index from the question screen's static
 * symptom-name and symptom-id lists, then calls setSymptomsVale on that screen to refresh it. The
 * adapter keeps a reference to the list it is given, so row positions here must match the indexes
 * of those static lists.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;

import java.util.ArrayList;

public class InfermedicaAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<String> symptomsarray;
    private String status="";
    public InfermedicaAdapter(Activity activity, ArrayList<String> symptomsarray, String s) {
        mActivity = activity;
        this.symptomsarray = symptomsarray;
        this.status=s;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return symptomsarray.size();
    }

    @Override
    public Object getItem(int position) {
        return symptomsarray.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when the list has none to recycle; the listeners below are
        // attached again on every bind, so each one captures the position of its current row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_infermedica,parent, false);
        }
        TextView txtTitle =  convertView.findViewById(R.id.txtName);
        ImageView imgIcon =  convertView.findViewById(R.id.cancel);
        RelativeLayout relCancel =  convertView.findViewById(R.id.relCancel);
        txtTitle.setText(symptomsarray.get(position));
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and the id are removed at the same index, so the two static lists stay
                // parallel; removing from only one would pair later names with the wrong ids.
                InfermedicaQuastionActivity.symtomsarray.remove(position);
                InfermedicaQuastionActivity.symtomsidss.remove(position);
                InfermedicaQuastionActivity.setSymptomsVale();

            }
        });
        // The surrounding layout does the same removal as the icon, so a tap anywhere on the
        // cancel area has the same effect.
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfermedicaQuastionActivity.symtomsarray.remove(position);
                InfermedicaQuastionActivity.symtomsidss.remove(position);
                InfermedicaQuastionActivity.setSymptomsVale();
            }
        });
        return convertView;
    }
}
