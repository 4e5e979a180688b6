/*
 * Shows a list of tag strings as grid cells, each with a name and a cancel control. getView sets
 * the cell text to the string at its position. It wires both the cancel image and the layout
 * around it to the static ProviderTagActivity.delete with that position, so the removal, and any
 * refresh of the shown list, happen outside this adapter.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.providerlocation.ProviderTagActivity;
import com.prinotro.kihmarl.models.ProviderLookupTagModel;

import java.util.ArrayList;

public class ProviderTagGridAdapter extends BaseAdapter {
    ArrayList<String>values;
    Activity mContext;
    LayoutInflater mInflater;
    ArrayList<ProviderLookupTagModel> providerLookupTagModelArrayList;

    public ProviderTagGridAdapter(Activity mcontext, ArrayList<String>values) {
        this.mContext = mcontext;
        this.values = values;
        mInflater =  LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the tag string, so callers that
        // want the tag must read it from values themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return values.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = mInflater.inflate(R.layout.adapter_providertag, parent, false);
        // The holder only groups this call's view lookups and is not stored on the row, so every
        // bind searches the row's views again.
        ViewHolder mHolder = new ViewHolder();


        mHolder.textName = (TextView) vi.findViewById(R.id.txtName);
        mHolder.imgCancel = (ImageView) vi.findViewById(R.id.imgCancel);
        mHolder.relCancel = (RelativeLayout) vi.findViewById(R.id.relCancel);

            mHolder.textName.setText(values.get(position));


        // The listener keeps the position from this bind, so the grid must be rebound after each
        // delete for a later click to remove the intended entry.
        mHolder.imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProviderTagActivity.delete(position);

            }
        });
        mHolder.relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProviderTagActivity.delete(position);
            }
        });
        return vi;
    }
    public class ViewHolder
    {
        TextView textName;
        ImageView imgIcon;
        ImageView imgCancel;
        RelativeLayout relCancel;
    }
}
