/*
 * Shows text labels using the same row layout as MyAdapter but without any selection highlight.
 * Every label is drawn in appcolor, and the row background is left as the layout defines it.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

import java.util.ArrayList;

public class MyAddAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    ArrayList<String> arrayList;
    ArrayList<String> setvalues;
    int pos;
    public MyAddAdapter(Activity context, ArrayList<String> arrayList, int pos) {
        mContext = context;
        this.arrayList = arrayList;
        this.pos=pos;
        mInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mRootView;
        if(convertView == null)
            mRootView = mInflater.inflate(R.layout.adapter_videolist, null);
        else
            mRootView = convertView;
        TextView txtLabel = mRootView.findViewById(R.id.txtLabel);
        RelativeLayout layout = mRootView.findViewById(R.id.lay);
        txtLabel.setText(arrayList.get(position));
        // The colour is set on every bind, so recycled rows all look the same. Unlike MyAdapter,
        // this adapter never changes the background of the lay view.
        txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
        return mRootView;
    }

}
