/*
 * Shows a list of strings as rows, setting each row's name text to the string at its position.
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

public class SupportingAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> valuearray;
   private LayoutInflater mInflater;

    public SupportingAdapter(Activity mActivity, ArrayList<String> valuearray) {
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
        // getItem returns the string itself and getItemId returns the position, so ids follow list
        // order.
        return valuearray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;


        // Only a null convertView inflates a new row. A recycled row has its text replaced below,
        // so no earlier value stays visible.
        if (convertView == null)
            vi = mInflater.inflate(R.layout.adapter_supporting, parent, false);
        TextView txtTitle = (TextView) vi.findViewById(R.id.txtName);
        ImageView imgCancel = (ImageView)vi.findViewById(R.id.cancel);
        txtTitle.setText(valuearray.get(position));


    return vi;
    }
}
