/*
 * Lists candidate conditions, each with its probability shown as a read-only seek bar and as
 * percentage text. The stored probability string is parsed, multiplied by 100 and truncated to an
 * int, and that one value drives the bar, the colour choice and the label. Tapping a row opens the
 * condition details screen with the condition id and the same percentage passed as strings.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaConditionsDetails;
import com.prinotro.kihmarl.models.InfermedicaModel;

import java.util.ArrayList;

public class InfermedicaConditionAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<InfermedicaModel> infermedicaModelArrayList;
    public InfermedicaConditionAdapter(Activity activity, ArrayList<InfermedicaModel> infermedicaModelArrayList) {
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
            convertView = mInflater.inflate(R.layout.adapter_infermedicacondition,parent, false);
        }
        TextView txtName =  convertView.findViewById(R.id.txtName);
        TextView txtValue =  convertView.findViewById(R.id.txtValue);
        final SeekBar seekbar= convertView.findViewById(R.id.volume_bar);
        // The probability must be a decimal string: Double.valueOf throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        Double value= Double.valueOf(infermedicaModelArrayList.get(position).getmConditionprobability());
        Double d=value*100;
        // intValue truncates toward zero, so "0.876" becomes 87.6 and then 87, not 88.
        final int percentage= (d).intValue();
        System.out.println(percentage+"8888");
        // Disabled so the user cannot drag the bar; it only displays the score.
        seekbar.setEnabled(false);
        seekbar.setProgress(percentage);
        // 50 and above uses seekbar_progress and anything lower uses seekbar_noprogress; for
        // example "0.5" gives 50 and the progress drawable, while "0.499" gives 49 and the other
        // one.
        if(percentage>=50){
            seekbar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_progress));
        }else {
            seekbar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_noprogress));
        }
        txtName.setText(infermedicaModelArrayList.get(position).getmConditionname());
        txtValue.setText(String.valueOf(percentage)+"%");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, InfermedicaConditionsDetails.class);
                mIntent.putExtra("id",infermedicaModelArrayList.get(position).getmConditionid());
                // Sent as a string, so the details screen receives the same truncated number shown
                // in this row.
                mIntent.putExtra("percentage",String.valueOf(percentage));
                mActivity.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
