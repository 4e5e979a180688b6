/*
 * Backs a striped list of SpecialityModel rows drawn with a list-row layout. Each row shows its
 * title. Unless its type is "Country", it also shows an icon loaded from a fixed base address plus
 * the row's image path. Tapping a row hides the keyboard and opens DepartmentListActivity with the
 * row's id under the extra "id". Row backgrounds alternate between two colours by position.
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

public class HospialListAdapter extends BaseAdapter implements APIConstants,JsonTagConstants {


    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    SpecialityModel specialityModel;

    private String Mode;

    public HospialListAdapter(Activity context, ArrayList<SpecialityModel> specialityModelArrayList, String mode) {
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
        // Every row reports id 0; the row's real id reaches the next screen only through the click
        // intent.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so one is inflated; a recycled
        // row is fully rebound below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_speciality_listview, parent,false);
        }

        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        // Visibility is set in both branches because a recycled row may still carry the icon state
        // of the row it showed before.
        if(specialityModelArrayList.get(position).getmType().equals("Country")){
            imgIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            Utils.setImageFromUrl(mContext, "https://hospital-portal.example/" + specialityModelArrayList.get(position).getmDptImage(), imgIcon,progressBar);
        }

        txtTitle.setText(specialityModelArrayList.get(position).getmDptTitle());


        // Set on every bind, so a recycled row opens the row at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mContext);

                Intent i = new Intent(mContext,DepartmentListActivity.class);
                i.putExtra("id",specialityModelArrayList.get(position).getId());
                mContext.startActivity(i);

            }
        });

        // Even positions take listtransparency_odd and odd positions take listtransparency:
        // position 0 gets the odd colour and position 1 the plain one. Both branches set a colour,
        // so a recycled row never keeps a stale stripe.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency_odd));
        } else{
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency));
        }


        return convertView;
    }
}
