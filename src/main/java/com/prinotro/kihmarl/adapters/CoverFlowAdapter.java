/*
 * Supplies one page per medical service to an adapter-backed widget, showing the service name,
 * price, description, its "n of total" position and an image. getView reuses a recycled view when
 * given one, finds its child views by id, fills them from the list entry at that position, hands
 * the image address to Utils.setService, and lets the description keep touch events away from its
 * scrolling parent. Any exception during binding is caught, and whatever view exists at that point
 * is returned.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalServiceModel;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowAdapter extends BaseAdapter {

    /**
     * Used both to reach the layout inflater and as the context passed to Utils.setService.
     */
    private Activity activity;

    /**
     * The constructor replaces this empty list with the caller's list itself, so getCount and
     * getView read whatever that list holds at the time of each call.
     */
    List<MedicalServiceModel>  medicalServiceModelArrayListArray = new ArrayList<>();


    public CoverFlowAdapter(Activity context, List<MedicalServiceModel> medicalServiceModelArrayListArray) {
        this.activity = context;
        this.medicalServiceModelArrayListArray = medicalServiceModelArrayListArray;
    }

    @Override
    public int getCount() {
        return medicalServiceModelArrayListArray.size();
    }

    @Override
    public Object getItem(int position) {
        return medicalServiceModelArrayListArray.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // A view is inflated only when none is recycled; every call fills it with the item's data.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Because the root is null, layout parameters declared on the layout's root
                // element are not applied.
                convertView = mInflater.inflate(R.layout.actvity_medicalviewpager, null, false);
            }

                holder = new ViewHolder(convertView);
                TextView txtService = (TextView) convertView.findViewById(R.id.txtMedical);
                TextView txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                TextView txtDes = (TextView) convertView.findViewById(R.id.description);
                TextView txtCount = (TextView) convertView.findViewById(R.id.txtCount);
                ImageView imgIcon = (ImageView) convertView.findViewById(R.id.medicalImage);
                RelativeLayout layPrice = (RelativeLayout) convertView.findViewById(R.id.layPrice);
                final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                txtService.setText(medicalServiceModelArrayListArray.get(position).getmServiceName());
                txtPrice.setText(medicalServiceModelArrayListArray.get(position).getmCost());
                txtCount.setText(medicalServiceModelArrayListArray.get(position).getmCost());
                // Shows the one-based position against the total; position 0 in a list of 5 reads
                // "1 of 5".
                txtCount.setText(String.valueOf(position+1)+" of "+medicalServiceModelArrayListArray.size());
                if (medicalServiceModelArrayListArray.get(position).getmCost().equals("0")) {

                    layPrice.setVisibility(View.VISIBLE);

                } else {
                    layPrice.setVisibility(View.VISIBLE);
                    medicalServiceModelArrayListArray.get(position).getmCost();

                }
                txtDes.setText(medicalServiceModelArrayListArray.get(position).getmDescription());

                // The model holds only a path, which is appended to a fixed base address; the
                // image view and progress bar are passed along with it to Utils.setService.
                Utils.setService(activity, "https://clinic.example/" + medicalServiceModelArrayListArray.get(position).getmImage(), imgIcon, progressBar);
                convertView.setTag(holder);

                txtDes.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disallow the touch request for parent scroll on touch of child view
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false leaves the event unconsumed, so the description view
                        // still handles the touch itself.
                        return false;
                    }
                });

        }
        catch (Exception e){

        }
        // If inflation itself failed, this is still the null convertView that was passed in.
        return convertView;
    }

    private static class ViewHolder {
        private ImageView gameImage;
        private TextView gameName;

        public ViewHolder(View convertView) {

        }
    }
}
