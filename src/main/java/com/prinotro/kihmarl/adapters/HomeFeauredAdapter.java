/*
 * Shows a list of strings as labels in adapter_videolist rows, each with white text on the
 * button_transe background; no click handling is attached.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

import java.util.ArrayList;

/**
 * List Adapter Class for featured text labels
 */
public class HomeFeauredAdapter extends BaseAdapter {

    Animation slideIn;
    int pos;
    ArrayList<String> setvalues;
    ArrayList<String> arrayList = new ArrayList<>();

    private Activity mContext;
    private LayoutInflater mInflater;

    public HomeFeauredAdapter(Activity context, ArrayList<String> arrayList, int pos) {
        mContext = context;
        this.arrayList = arrayList;
        this.pos = pos;
        mInflater = mContext.getLayoutInflater();
        slideIn = AnimationUtils.loadAnimation(context,
                R.anim.righttoleft); // load the right-to-left slide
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
        // Item ids are list positions, so an id does not follow its item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            // Inflated with no parent, so the inflater does not apply the layout parameters of the
            // row's XML root.
            v = mInflater.inflate(R.layout.adapter_videolist, null);
        }

        TextView txtLabel = (TextView) v.findViewById(R.id.txtLabel);
        RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.lay);
        txtLabel.setText(arrayList.get(position));

        // Color and background are set on every bind, so every row, new or recycled, looks the
        // same.
        txtLabel.setTextColor(mContext.getResources().getColor(R.color.white));
        rel.setBackgroundResource(R.drawable.button_transe);


        return v;
    }
}
