/*
 * Backs a grid of departments built from a list of SpecialityModel rows, with one cell per row
 * drawn in getView. Each cell shows the row's title. Unless the row's type is "Country", it also
 * shows an icon loaded from a fixed base address plus the row's image path, with a progress bar
 * shown while it loads. Tapping a cell opens DepartmentDetailActivity and passes the row's id,
 * description, title and image path as extras. The adapter keeps the caller's list itself, not a
 * copy, so the caller's changes to it show on the next redraw.
 */
package com.prinotro.kihmarl.activities.specialties;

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
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.SpecialityModel;

import java.util.ArrayList;

public class DepartmentListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    SpecialityModel specialityModel;

    private String Mode;


    public DepartmentListAdapter(Activity context, ArrayList<SpecialityModel> specialityModelArrayList, String mode) {
        Mode = mode;
        this.mContext = context;
        this.specialityModelArrayList = specialityModelArrayList;
        this.mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return specialityModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialityModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id; each row's real id travels
        // only in the click intent.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Cells are recycled. A null convertView means there is no old cell to reuse, so one is
        // inflated; otherwise the old cell is rebound below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_speciality_grid, parent, false);
        }

        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        // Both branches set visibility because a recycled cell may still carry the other case's
        // state, such as an icon hidden for an earlier "Country" row.
        if (specialityModelArrayList.get(position).getmType().equals("Country")) {
            imgIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            Utils.setImageFromUrl(mContext, "https://hospital-portal.example/" + specialityModelArrayList.get(position).getmDptImage(), imgIcon, progressBar);
        }

        txtTitle.setText(specialityModelArrayList.get(position).getmDptTitle());


        // The listener is set again on every bind, so a recycled cell opens the row at its current
        // position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, DepartmentDetailActivity.class);
                mIntent.putExtra("Id", specialityModelArrayList.get(position).getId());
                mIntent.putExtra("Description", specialityModelArrayList.get(position).getmDptDescription());
                mIntent.putExtra("Name", specialityModelArrayList.get(position).getmDptTitle());
                mIntent.putExtra("Image", specialityModelArrayList.get(position).getmDptImage());
                mContext.startActivity(mIntent);
            }
        });


        return convertView;
    }

}
