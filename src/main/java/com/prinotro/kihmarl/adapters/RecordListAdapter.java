/*
 * Generic list adapter for health-profile records. Each subclass supplies the detail screen and a
 * label resource through the constructor, and a name and a value for each record. getView recycles
 * a row when it can and writes the name, the fixed label and the subclass's value into it. It then
 * attaches a listener that sends the record as a Serializable "model" extra to the detail screen.
 * T is bound to Serializable so that Bundle.putSerializable accepts it.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of the patient's health-profile records: a row shows the record's name and one labelled value.
 * Tapping a row opens the record's detail screen with the model passed under "model".
 */
public abstract class RecordListAdapter<T extends Serializable> extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<T> mListItems;
    private Class<? extends Activity> mDetailActivity;
    /**
     * This is a string resource id, so setText(int) shows the resource's text, not the number.
     */
    private int mValueLabel;

    protected RecordListAdapter(Activity activity, ArrayList<T> listItems, Class<? extends Activity> detailActivity, int valueLabel) {
        mActivity = activity;
        mListItems = listItems;
        mInflater = activity.getLayoutInflater();
        mDetailActivity = detailActivity;
        mValueLabel = valueLabel;
    }

    /** The record's name, the row's title. */
    protected abstract String name(T model);

    /** The value shown after the row's label. */
    protected abstract String value(T model);

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text and listener until the lines below overwrite all three
        // fields and the listener.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_health_noicn, parent, false);
        }
        // The record is final so the listener captures it. Each bind installs a new listener, so a
        // recycled view opens the record it currently shows.
        final T model = mListItems.get(position);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(name(model));
        ((TextView) convertView.findViewById(R.id.txtDate)).setText(mValueLabel);
        ((TextView) convertView.findViewById(R.id.txtaftrcolun)).setText(value(model));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                Intent mIntent = new Intent(mActivity, mDetailActivity);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
