/*
 * Builds a grid of labelled icon cells from parallel arrays, with the label array setting the
 * number of cells. Only the cell at index 6 can show a notification badge, and the badge displays
 * the number of entries in the status list. Every cell hides the badge unless it is cell 6 and the
 * status list is not empty.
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

import java.util.ArrayList;

public class MoreGridAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;

    private String[] mGridLabels, mGridDec;
    private int[] mGridIcons;
    private ArrayList<String> status =new ArrayList<>();

    public MoreGridAdapter(Activity context, String[] labels, int[] icons, ArrayList<String> status, String[] decription) {
        mContext = context;
        mGridLabels = labels;
        mGridIcons = icons;
        mGridDec = decription;
        this.status = status;
        mInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mGridLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return mGridLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mRootView;
        // Inflating with a null parent means the layout params on the XML root are not applied to
        // the cell.
        if(convertView == null)
            mRootView = mInflater.inflate(R.layout.custom_home_listcell, null);
        else
            mRootView = convertView;

        // Any exception while binding, such as an icon array shorter than the label array throwing
        // ArrayIndexOutOfBoundsException, is caught, and the cell is returned with whatever was
        // set before the failure.
        try{
            TextView txtLabel = (TextView) mRootView.findViewById(R.id.txtLabel);
            TextView badge_notification_1 =  mRootView.findViewById(R.id.badge_notification_1);
            RelativeLayout laynotification_1 =  mRootView.findViewById(R.id.laynotification_1);
            txtLabel.setText(mGridLabels[position]);
            ImageView imgIcon = (ImageView) mRootView.findViewById(R.id.imgIcon);
            imgIcon.setBackgroundResource(mGridIcons[position]);
            // Only the seventh cell shows the notification badge
            if (position==6){
                // When the list is empty, the badge keeps the visibility from the layout. When it
                // has 3 entries, the badge reads " 3 ", padded with spaces.
                if (!status.isEmpty()) {
                    badge_notification_1.setVisibility(View.VISIBLE);
                    laynotification_1.setVisibility(View.VISIBLE);
                    badge_notification_1.setText(" " + String.valueOf(status.size()) + " ");
                }
            }else {
                badge_notification_1.setVisibility(View.GONE);
                laynotification_1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        return mRootView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per position means a cell's view is reused only at its own index, so cell
        // 6's badge never appears in another cell.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

}
