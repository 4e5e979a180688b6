/*
 * Binds a list of DoctorsModel entries to rows of the custom_docs_listview layout for an Android
 * list view. getView reuses a recycled row when one is given, then fills in the name, department,
 * location, photo and a fee-dependent availability icon. It also attaches click handlers to the
 * appointment button and to the whole row. Both handlers check connectivity, copy the doctor's
 * fields into preferences through PrefernceManager and start DoctorDetailActivity with the doctor
 * id in the "DoctorId" extra. Without a connection they only show a toast.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.doctors.DoctorDetailActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.DoctorsModel;

import java.util.ArrayList;

public class DoctorsListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    public class ViewHolder {
        TextView txtTitle;
    }

    private Activity mContext;
    private ArrayList<DoctorsModel> docModelArrayList;
    private LayoutInflater mInflater;


    /**
     * The adapter keeps the caller's list itself, not a copy. The inflater is taken from the
     * activity once here and reused for every row that getView has to create.
     */
    public DoctorsListAdapter(Activity pContext, ArrayList<DoctorsModel> docsModel) {
        mContext = pContext;
        docModelArrayList = docsModel;
        mInflater = mContext.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return docModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return docModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView costs an inflation. Because rows are reused, every view below is
        // set again on each call, so nothing from the row's previous doctor stays on screen.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_docs_listview, parent, false);
        }


        final ProgressBar progessBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtDocName);

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);


        ImageView imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
        Button btnAppo = (Button) convertView.findViewById(R.id.btnAppo);
        TextView txtDpt = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtLocation = (TextView) convertView.findViewById(R.id.txtApptDate);

        // Forced visible on every bind, whatever the layout's default state is.
        txtLocation.setVisibility(View.VISIBLE);
        RatingBar bar = (RatingBar) convertView.findViewById(R.id.ratingBarDoc);

        TextView txtConsultingFees = (TextView) convertView.findViewById(R.id.txtConsultingFees);


        // The model's image path is appended to a fixed base address to form the photo URL. The
        // row's progress bar is passed to Utils.setImageFromUrl along with the target image view.
        String mImg= "https://telemed.example/" +docModelArrayList.get(position).getmDocImage();

        Utils.setImageFromUrl(mContext, mImg, imgIcon,progessBar);
        txtTitle.setText(docModelArrayList.get(position).getmDocName());
        txtDpt.setText(docModelArrayList.get(position).getmDocDeptName());
        txtLocation.setText(docModelArrayList.get(position).getmLocation());

        // A fee of "null" or "0" marks the doctor as unavailable
        if (!docModelArrayList.get(position).getmFees().equals("null")) {
            // A fee of "250", for example, reaches the inner else branch: the fee label is shown
            // with the getmStringFees text and the green status icon is set. A fee of "0" hides
            // the label and sets the unavailable icon. Each branch sets both the label's
            // visibility and the icon because the row may be a recycled one.
            if (docModelArrayList.get(position).getmFees().equals("0")) {
                txtConsultingFees.setVisibility(View.GONE);
                imgStatus.setImageResource(R.drawable.notavalabile);
            } else {
                txtConsultingFees.setVisibility(View.VISIBLE);

                txtConsultingFees.setText(docModelArrayList.get(position).getmStringFees());
                imgStatus.setImageResource(R.drawable.avalable_green);

            }
        } else {

           txtConsultingFees.setVisibility(View.GONE);
            imgStatus.setImageResource(R.drawable.notavalabile);
        }

        // The listener is replaced on every bind and captures this call's final position, so a
        // recycled row acts on the doctor it currently shows.
        btnAppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection nothing is stored and no activity is started; only the
                // common error message is shown as a long toast.
                if(Utils.checkInternetConnection(mContext)) {
                    Intent mIntent = new Intent(mContext, DoctorDetailActivity.class);
                    mIntent.putExtra("DoctorId", docModelArrayList.get(position).getmDocId());
                    // All these preference writes happen before startActivity is called. They
                    // replace whatever an earlier selection stored under the same keys. This
                    // handler also stores the raw fee under "fees".
                    PrefernceManager.saveaData(mContext,"feesstring",docModelArrayList.get(position).getmStringFees());
                    PrefernceManager.saveaData(mContext,"hospitalid",docModelArrayList.get(position).getmHospitalID());
                    PrefernceManager.saveaData(mContext,"countryid",docModelArrayList.get(position).getmCountryID());
                    PrefernceManager.saveaData(mContext,"docid",docModelArrayList.get(position).getmDocId());
                    PrefernceManager.saveaData(mContext,"docName",docModelArrayList.get(position).getmDocName());
                    PrefernceManager.saveaData(mContext,"docDept",docModelArrayList.get(position).getmDocDeptName());
                    PrefernceManager.saveaData(mContext,"depId",docModelArrayList.get(position).getmDocDptId());
                    PrefernceManager.saveaData(mContext,"depId",docModelArrayList.get(position).getmDocDptId());
                    PrefernceManager.saveaData(mContext,"fees",docModelArrayList.get(position).getmFees());

                    mContext.startActivity(mIntent);
                }
                else
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
            }
        });

        // Tapping anywhere on the row works like the button, except that the raw fee is stored
        // under "doctorfees" instead of "fees".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.checkInternetConnection(mContext)) {

                    Intent mIntent = new Intent(mContext, DoctorDetailActivity.class);
                    PrefernceManager.saveaData(mContext,"doctorfees",docModelArrayList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring",docModelArrayList.get(position).getmStringFees());
                    mIntent.putExtra("DoctorId", docModelArrayList.get(position).getmDocId());
                    PrefernceManager.saveaData(mContext,"hospitalid",docModelArrayList.get(position).getmHospitalID());
                    PrefernceManager.saveaData(mContext,"countryid",docModelArrayList.get(position).getmCountryID());
                    PrefernceManager.saveaData(mContext,"docid",docModelArrayList.get(position).getmDocId());
                    PrefernceManager.saveaData(mContext,"docName",docModelArrayList.get(position).getmDocName());
                    PrefernceManager.saveaData(mContext,"docDept",docModelArrayList.get(position).getmDocDeptName());
                    PrefernceManager.saveaData(mContext,"depId",docModelArrayList.get(position).getmDocDptId());
                    mContext.startActivity(mIntent);


                }
                else
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
            }
        });


        return convertView;
    }
}
