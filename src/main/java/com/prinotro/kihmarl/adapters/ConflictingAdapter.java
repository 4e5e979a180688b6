/*
 * Shows a list of strings, one per row of the supporting layout, with item ids equal to positions.
 * The caller's list is kept by reference, so rows show its current contents whenever the list
 * rebinds.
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

import java.util.ArrayList;

public class ConflictingAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<String> valuearray;

    public ConflictingAdapter(Activity mActivity, ArrayList<String> valuearray) {
        this.mActivity = mActivity;
        this.valuearray = valuearray;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return valuearray.size();
    }

    @Override
    public Object getItem(int position) {
        return valuearray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view handed back by the list is reused as it is; rebinding the text alone is enough
        // because each row sets only that one field.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_supporting, parent, false);
        }
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtName);
        ImageView cancelText = (ImageView) convertView.findViewById(R.id.cancel);

        txtTitle.setText(valuearray.get(position));

        return convertView;
    }


}
