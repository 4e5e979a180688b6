/*
 * Feeds a grid with one cell per drawable resource id from the given int array. Each id becomes
 * the cell's icon background, and the label is hidden. getItem returns the raw resource id and
 * getItemId returns the position.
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

public class AboutGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int[] mGridIcons;
    private Activity mContext;

    public AboutGridAdapter(Activity context, int[] list) {
        mContext = context;
        mGridIcons = list;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mGridIcons.length;
    }

    @Override
    public Object getItem(int position) {
        return mGridIcons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mRootView = null;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes from the file are dropped
            // and the grid supplies the cell's layout parameters.
            mRootView = mInflater.inflate(R.layout.custom_abputgrid, null);
        } else {
            mRootView = convertView;
        }
        // Only the icon is shown; the label is hidden
        TextView txtTitle = (TextView) mRootView.findViewById(R.id.txtLabel);
        txtTitle.setVisibility(View.GONE);
        ImageView imgIcon = (ImageView) mRootView.findViewById(R.id.imgIcon);
        // Set as the background rather than the image source, so the drawable is stretched to the
        // view's bounds.
        imgIcon.setBackgroundResource(mGridIcons[position]);
        return mRootView;
    }
}
