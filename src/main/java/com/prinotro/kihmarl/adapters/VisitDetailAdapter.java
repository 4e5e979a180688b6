/*
 * Base adapter for a visit's item lists. Each subclass maps an item to a title and a detail
 * string, and getView writes them into a recycled or newly inflated adapter_visitdetail_item row.
 * No click listener is set here. The list is kept as passed, so rows show its contents at the time
 * they are bound.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

import java.util.ArrayList;

/**
 * Rows of one kind of a visit's items, a title and a detail each. VisitHistory handles the clicks.
 */
public abstract class VisitDetailAdapter<T> extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<T> mList;

    protected VisitDetailAdapter(Activity activity, ArrayList<T> list) {
        mList = list;
        mInflater = activity.getLayoutInflater();
    }

    protected abstract String title(T item);

    protected abstract String detail(T item);

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row layout's parameters
            // without attaching the row itself; the list view adds it.
            convertView = mInflater.inflate(R.layout.adapter_visitdetail_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(title(mList.get(position)));
        ((TextView) convertView.findViewById(R.id.txtDetail)).setText(detail(mList.get(position)));
        return convertView;
    }
}
