package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prinotro.kihmarl.R;

/**
 * Fixed tips menu: HealthListAdapter's rows, a title and an icon each, without its status dot.
 */
public class TipsListAdapter extends HealthListAdapter {

    public TipsListAdapter(Activity activity, String[] items, Integer[] icons) {
        super(activity, items, icons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.imgStatus).setVisibility(View.GONE);
        return row;
    }
}
