/*
 * Feeds a grid of profile cells, each showing the label and icon at the same index. The label
 * array sets the cell count, so the icon array needs at least as many entries.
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

public class ProfileAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    // Grid icons
    private int[] mGridIcons;
    // Grid icon labels
    private String[] mGridLabels;


    public ProfileAdapter(Activity mContext, String[] mGridLabels, int[] mGridIcons) {

        this.mContext=mContext;
        this.mGridLabels=mGridLabels;
        this.mGridIcons=mGridIcons;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mGridLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label string, not the icon.
        return mGridLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mRootView;

        if (convertView == null) {
            // Inflated without a parent, so the cell root's layout attributes from XML are not
            // applied; a recycled cell skips inflation and only has its text and icon replaced.
            mRootView = mInflater.inflate(R.layout.custom_profilecell, null);

        } else {
            mRootView = convertView;
        }

        ((TextView) mRootView.findViewById(R.id.txtLabel)).setText(mGridLabels[position]);
        ((ImageView) mRootView.findViewById(R.id.imgIcon)).setBackgroundResource(mGridIcons[position]);
        return mRootView;
    }
}
