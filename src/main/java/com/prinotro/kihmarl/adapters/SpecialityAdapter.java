/*
 * Lists hospital locations with an image and a name, and opens HospitalDetailview for a tapped
 * one. getView loads the image from a fixed host plus the model's image path and sets the location
 * name. The row click copies the location's details into Intent extras and also saves the hospital
 * name in preferences before starting the detail screen.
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
import com.prinotro.kihmarl.activities.specialties.HospitalDetailview;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HospitalLocationsModel;

import java.util.ArrayList;

public class SpecialityAdapter extends BaseAdapter implements APIConstants,JsonTagConstants {
    private Activity mContext;
    private ArrayList<HospitalLocationsModel> specialityModelArrayList;
    private LayoutInflater mInflater;


    public SpecialityAdapter(Activity mContext, ArrayList<HospitalLocationsModel> specialityModel) {
        this.mContext = mContext;
        this.specialityModelArrayList = specialityModel;
        mInflater = mContext.getLayoutInflater();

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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        // Recycled rows are reused as they are; the image load and the title below overwrite the
        // previous item's values.
        if (convertView == null)
            vi = mInflater.inflate(R.layout.custom_speciality_listview, parent, false);
        ProgressBar progressBar = (ProgressBar) vi.findViewById(R.id.progressBar);

        final TextView txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
        final ImageView imgIcon = (ImageView) vi.findViewById(R.id.imgIcon);
        String url = "https://media-host.example/";
        // The row's own progress bar goes to setImageFromUrl with the image view. A null image
        // path is concatenated as the text "null".
        Utils.setImageFromUrl(mContext, url + specialityModelArrayList.get(position).getmHospitalImage(), imgIcon, progressBar);

        txtTitle.setText(specialityModelArrayList.get(position).getmLocationName());
        
        // At click time the listener reads the list using the position captured at bind, so it
        // uses whatever model then sits at that index.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Coordinates are read as Double objects and sent as strings. A null coordinate
                // becomes the text "null" through String.valueOf.
                Double lat = specialityModelArrayList.get(position).getmLatitude();
                Double longt = specialityModelArrayList.get(position).getmLongitude();
                Intent i = new Intent(mContext, HospitalDetailview.class);
                i.putExtra("id", specialityModelArrayList.get(position).getmHospitalId());
                i.putExtra("hospitalImage", specialityModelArrayList.get(position).getmHospitalImage());

                i.putExtra("hospitalName", specialityModelArrayList.get(position).getmLocationName());
                // The name goes both into the extras and into preferences under "hospitalName", so
                // anything reading that key sees the location tapped last.
                PrefernceManager.saveaData(mContext, "hospitalName", specialityModelArrayList.get(position).getmLocationName());

                // Waiting time, description, phone and the social and web links are passed through
                // unchanged under these keys for the detail screen to read.
                i.putExtra("time", specialityModelArrayList.get(position).getmWaitingTime());
                i.putExtra("dec", specialityModelArrayList.get(position).getmDescription());
                i.putExtra("lat", String.valueOf(lat));
                i.putExtra("longt", String.valueOf(longt));
                i.putExtra("phone", specialityModelArrayList.get(position).getmPhoneNumber());
                i.putExtra("FacebookUrl", specialityModelArrayList.get(position).getmFacebookUrl());
                i.putExtra("TwitterUrl", specialityModelArrayList.get(position).getmTwitterUrl());
                System.out.println("03032017 TwitterUrl:::"+specialityModelArrayList.get(position).getmTwitterUrl());
                i.putExtra("GooglePlus", specialityModelArrayList.get(position).getmGooglePlus());
                i.putExtra("Vimeo", specialityModelArrayList.get(position).getmEmail());
                i.putExtra("Email", specialityModelArrayList.get(position).getmVimeo());
                i.putExtra("WebsiteUrl", specialityModelArrayList.get(position).getmWebsiteUrl());
                mContext.startActivity(i);
            }
        });
        return vi;
    }

    public class ViewHolder
    {
        TextView txtTitle;

    }
}
