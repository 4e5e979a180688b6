/*
 * Shows schedule slots as a grid of buttons labelled with each slot's zone time. Tapping one opens
 * AddDoctorAppoinment with that slot's details plus the caller's bundle, and closes the current
 * screen. Every getView call inflates a fresh cell, so recycled views are not reused.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.AddDoctorAppoinment;
import com.prinotro.kihmarl.models.ScheduleModel;

import java.util.ArrayList;

public class CustomStartTimeGrid extends BaseAdapter {


    private Activity mActivity;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private LayoutInflater mInflater;
    /**
     * Copied into every outgoing intent, after the slot extras.
     */
    Bundle bundle;
    Boolean Clickable;

    public CustomStartTimeGrid(Activity c, ArrayList<ScheduleModel> shdlModelArrayList, Bundle bundle, Boolean Clickable) {
        this.shdlModelArrayList = shdlModelArrayList;
        this.bundle =bundle;
        this.Clickable =Clickable;
        mActivity = c;

    }

    @Override
    public int getCount() {
        return shdlModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return shdlModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        // The inflater is fetched again on each call; only this method uses the field.
        mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = mInflater.inflate(R.layout.grid_starttime_single, parent, false);

        holder.btntextView = (Button) gridView.findViewById(R.id.btn_grid_text);

        if(shdlModelArrayList.size() == 0){

            holder.btntextView.setText(R.string.doctor_appt_not_avail);
            holder.btntextView.setEnabled(false);
            System.out.println("24112015:shdlModelArrayList.size()"+shdlModelArrayList.size());

        }else {
            holder.btntextView.setText(shdlModelArrayList.get(position).getmZoneTime());
        }

        // The listener captures the final position, so each button sends the slot it was built
        // for.
        holder.btntextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(mActivity, AddDoctorAppoinment.class);
                // The receiving activity must read these exact key strings.
                mIntent.putExtra("timeslote", shdlModelArrayList.get(position).getmTimeSlot());
                mIntent.putExtra("timeid", shdlModelArrayList.get(position).getmid());
                mIntent.putExtra("startTimeslot", shdlModelArrayList.get(position).getmStartTimeWithDate());
                mIntent.putExtra("endTimeSlot", shdlModelArrayList.get(position).getmEndTimeWithDate());
                mIntent.putExtra("zoneTime", shdlModelArrayList.get(position).getmZoneTime());
                // Added last, so any bundle key equal to one of the five above replaces that slot
                // value.
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);
                // Finishing after starting the booking screen removes this screen from the back
                // stack, so Back from the booking screen skips it.
                mActivity.finish();

            }
        });
        return gridView;
    }

    public class ViewHolder{

        Button btntextView;

    }


}
