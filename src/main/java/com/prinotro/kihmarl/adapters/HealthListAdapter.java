/*
 * Backs a fixed list of health sections from parallel title and icon arrays, inflating a row
 * layout per item or reusing one. Each row shows the title and icon at its position, plus a status
 * dot that depends on flags in the shared HomeTopRowActivity.featuresModel.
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
import com.prinotro.kihmarl.activities.common.HomeTopRowActivity;

/**
 * Fixed health menu. Each row is a title, an icon and a status dot.
 */
public class HealthListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Must be at least as long as mListItems, since getView indexes both arrays with the same
     * position.
     */
    private Integer[] mListIcons;
    private String[] mListItems;

    public HealthListAdapter(Activity activity, String[] items, Integer[] icons) {
        mActivity = activity;
        mListItems = items;
        mListIcons = icons;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The title array alone sets the row count.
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
        // Rows are reused when possible. Every row gets a red status dot; only the first four
        // positions can turn it green.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_healthlistview, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
       ImageView imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);

        txtTitle.setText(mListItems[position]);
        imgIcon.setBackgroundResource(mListIcons[position]);
        // The dot is reset to red on every bind, so a reused row does not keep the green from
        // another position.
        imgStatus.setBackgroundResource(R.drawable.statusred);
        // mark the sections that already have data with a green status
        try{
            // A flag counts only when it equals "1". A null featuresModel or flag throws into the
            // empty catch, and the dot stays red.
            if(position==0)
            {
                if(HomeTopRowActivity.featuresModel.getHealthConditions().equals("1"))
                {
                    imgStatus.setBackgroundResource(R.drawable.statusgreen);
                }
            }else  if(position==1)
            {
                if(HomeTopRowActivity.featuresModel.getAllergies().equals("1"))
                {
                    imgStatus.setBackgroundResource(R.drawable.statusgreen);
                }
            }else  if(position==2)
            {
                if(HomeTopRowActivity.featuresModel.getVaccinations().equals("1"))
                {
                    imgStatus.setBackgroundResource(R.drawable.statusgreen);
                }

            }else  if(position==3)
            {
                if(HomeTopRowActivity.featuresModel.getSurgery().equals("1"))
                {
                    imgStatus.setBackgroundResource(R.drawable.statusgreen);
                }

            }
        }catch (Exception e)
        {

        }

        return convertView;
    }
}
