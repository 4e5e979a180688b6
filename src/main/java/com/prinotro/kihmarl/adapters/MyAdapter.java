/*
 * Shows a horizontal list of text labels in which the row at the index given to the constructor is
 * drawn as selected and every other row as unselected. pos is set only in the constructor, so
 * showing a different selection requires a new adapter instance.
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

public class MyAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    ArrayList<String> arrayList;
    ArrayList<String> setvalues;
    /**
     * An index outside the list, such as -1, leaves every row unselected.
     */
    int pos;
    public MyAdapter(Activity context, ArrayList<String> arrayList, int pos) {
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
        RelativeLayout rel =mRootView.findViewById(R.id.lay);
        txtLabel.setText(arrayList.get(position));
        // Highlight the selected item
        if(pos==position){
            txtLabel.setTextColor(mContext.getResources().getColor(R.color.white));
            rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        } else {
            txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            rel.setBackgroundResource(R.drawable.horizontalist);
        }
        return mRootView;
    }

}
