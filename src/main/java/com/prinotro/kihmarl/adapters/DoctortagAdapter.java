/*
 * Shows a list of plain strings, one per row, in the txttag view of the activity_doctortags
 * layout. A recycled row is reused when the list view offers one, and the text is set again on
 * every call, so a reused row never keeps an old tag.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;

import java.util.ArrayList;

public class DoctortagAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    public class ViewHolder {
        TextView txtTitle;
    }

    private Activity mContext;
    private ArrayList<String> tagList;
    private LayoutInflater mInflater;


    /**
     * The caller's list is kept itself, not copied, so getCount and getView read its current
     * contents.
     */
    public DoctortagAdapter(Activity pContext, ArrayList<String> tags) {
        mContext = pContext;
        tagList = tags;
        mInflater = mContext.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int i) {
        return tagList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_doctortags, parent, false);
        }


        TextView txtTitle = (TextView) convertView.findViewById(R.id.txttag);
        txtTitle.setText(tagList.get(position));

        return convertView;
    }
}
