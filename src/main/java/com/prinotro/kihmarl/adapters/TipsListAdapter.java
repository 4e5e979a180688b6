package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

/**
 * Fixed tips menu: each row is a title and an icon (HealthListAdapter's rows without its status dot).
 */
public class TipsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Integer[] mListIcons;
    private String[] mListItems;

    public TipsListAdapter(Activity activity, String[] items, Integer[] icons) {
        mListItems = items;
        mListIcons = icons;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mListItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_tipslistview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(mListItems[position]);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setBackgroundResource(mListIcons[position]);
        return convertView;
    }
}
