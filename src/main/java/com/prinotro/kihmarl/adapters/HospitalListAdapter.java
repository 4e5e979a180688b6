/*
 * Lists hospitals by name and remote image in custom_speciality_listview rows. A tap on a row
 * hides the keyboard and opens DepartmentListActivity with that hospital's id. The list is held by
 * reference, so its size sets the row count.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.specialties.DepartmentListActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HospitalModel;

import java.util.ArrayList;

/**
 * <p>
 * List Adapter Class for Hospitals
 *
 */

public class HospitalListAdapter extends BaseAdapter implements
        APIConstants, JsonTagConstants {

    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<HospitalModel> hospitalModelArrayList = new ArrayList<>();
    private String Mode;

    HospitalModel hospitalModel;

    public HospitalListAdapter(Activity context,
                               ArrayList<HospitalModel> hospitalModelArrayList, String Mode) {
        this.Mode = Mode;
        mContext = context;
        this.hospitalModelArrayList = hospitalModelArrayList;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {

            return hospitalModelArrayList.size();

    }

    @Override
    public Object getItem(int position) {
            return hospitalModelArrayList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView txtTitle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {

            // Inflated against the list with attachToRoot false, so the row's XML layout
            // parameters apply and the list adds the view itself.
            v = mInflater.inflate(R.layout.custom_speciality_listview, parent, false);

        }
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);

        ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
        // The icon and the progress bar are made visible on every bind, so a recycled row starts
        // from the same state before the image load gets both views.
        imgIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The image name is appended to a fixed base address.
        Utils.setImageFromUrl(mContext, "https://media.example/" + hospitalModelArrayList.get(position).getMhospitalImage(), imgIcon, progressBar);

        txtTitle.setText(hospitalModelArrayList.get(position).getmHospitalName());


        // The listener is replaced on each bind, so the captured position matches the row now
        // shown.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the next activity starts, and the intent passes
                // only the hospital id under the key id.
                Utils.hideKeyBoard(mContext);
                Intent i = new Intent(mContext, DepartmentListActivity.class);
                i.putExtra("id", hospitalModelArrayList.get(position).getmHospitalId());
                mContext.startActivity(i);
            }
        });

        return v;
    }
}
