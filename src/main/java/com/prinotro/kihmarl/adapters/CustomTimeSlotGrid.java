/*
 * Shows each schedule slot's time-slot text in a grid cell, inflating a new cell on every getView
 * call without reusing convertView; the cells are display-only, with no listeners.
 */
package com.prinotro.kihmarl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.models.ScheduleModel;

import java.util.ArrayList;

public class CustomTimeSlotGrid extends BaseAdapter {


    private Context mContext;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private LayoutInflater mInflater;

    public CustomTimeSlotGrid(Context c, ArrayList<ScheduleModel> shdlModelArrayList) {
        mContext = c;
        this.shdlModelArrayList = shdlModelArrayList;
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
        // All items share id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent without attaching gives the cell layout parameters suited
        // to the grid, while the grid itself adds the view.
        View gridView = mInflater.inflate(R.layout.grid_ts_single, parent, false);
        holder.textView = (TextView) gridView.findViewById(R.id.grid_text);
        holder.textView.setText(shdlModelArrayList.get(position).getmTimeSlot());

        return gridView;
    }

    public class ViewHolder{

        TextView textView;

    }


}
