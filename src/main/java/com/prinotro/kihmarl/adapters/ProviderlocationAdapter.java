/*
 * Binds provider location records to list rows and opens the doctor screen for a chosen provider.
 * getView fills the name, phone, availability icon, remote image and distance from the model at a
 * position. It then attaches the same handler to the appointment button and to the whole row. That
 * handler writes the selection into preferences through PrefernceManager before starting
 * MedicalCenterDoctorActivity, so the next screen can read those keys as well as the Intent
 * extras.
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
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.location.MedicalCenterDoctorActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ProviderLookupModel;

import java.util.ArrayList;

public class ProviderlocationAdapter extends BaseAdapter implements APIConstants,JsonTagConstants {
    private Activity mContext;
    private ArrayList<ProviderLookupModel> list;
    private LayoutInflater mInflater;



    public ProviderlocationAdapter(Activity mContext, ArrayList<ProviderLookupModel> providerLookupModelArrayList) {
        this.mContext = mContext;
        this.list = providerLookupModelArrayList;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so they follow the current list order and change if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View vi = convertView;

        if (convertView == null)

            vi = mInflater.inflate(R.layout.adapter_providerlookup, parent, false);


        TextView txtName = (TextView) vi.findViewById(R.id.txtName);
        TextView txtPhone = (TextView) vi.findViewById(R.id.txtPhonenumber);
        TextView txtDistance = (TextView) vi.findViewById(R.id.txtDistance);
        ImageView imgProfile = (ImageView) vi.findViewById(R.id.imgIcon);
        Button btnAppo = (Button) vi.findViewById(R.id.btnAppo);
        ImageView imgStatus = (ImageView)vi.findViewById(R.id.imgStatus);
        ProgressBar progressBar = (ProgressBar)vi.findViewById(R.id.progressBar);

        // Any exception while filling the fields, such as a non-numeric distance or a null string,
        // is printed and the remaining fields keep their inflated values or the values from the
        // row's earlier use. The click handlers below are attached either way.
        try {

            txtName.setText(list.get(position).getmLocationName());

            // A missing phone arrives as the text "null", not as a Java null. In that case the
            // phone text is cleared.
            if (!list.get(position).getmPhoneNumber().equals("null") ) {
                txtPhone.setText(list.get(position).getmPhoneNumber());
            } else {
                txtPhone.setText("");
            }

            // Availability is read from the currency fees text: the text "null" or "0" shows the
            // not-available icon, and any other value shows the available icon.
            if (!list.get(position).getmCurrencyFees().equals("null")) {
                if(list.get(position).getmCurrencyFees().equals("0"))
                {
                    imgStatus.setImageResource(R.drawable.notavalabile);
                }else
                {
                    imgStatus.setImageResource(R.drawable.avalable_green);
                }

            }
            else
                {
                imgStatus.setImageResource(R.drawable.notavalabile);
            }



            // The stored image value is a path appended to a fixed host. The row's own progress
            // bar is handed to Utils.setImageFromUrl along with the target view.
            Utils.setImageFromUrl(mContext, "https://media-host.example/" + list.get(position).getmHospitalImage(), imgProfile, progressBar);
           // The distance text is parsed as a float and rounded to two decimals, so "3.14159"
           // shows as "3.14 Km". String.format uses the default locale, so the decimal separator
           // can be a comma.
           String strDistance = String.format("%.2f", Float.valueOf(list.get(position).getmDistance()));
            txtDistance.setText(strDistance+" Km");

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        btnAppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String header = mContext.getResources().getString(R.string.providerlookupheader);
                Intent mIntent = new Intent(mContext, MedicalCenterDoctorActivity.class);

                // The later putExtra with the same key replaces this value, so "DoctorId" reaches
                // the next screen as getId(), not as the hospital id.
                mIntent.putExtra("DoctorId", list.get(position).getmHospitalId());
                // All preference keys are written before startActivity, so they hold this row's
                // values when MedicalCenterDoctorActivity starts. "depId" is reset to an empty
                // string.
                PrefernceManager.saveaData(mContext, "doctorfees", list.get(position).getmFees());
                mIntent.putExtra("DoctorId", list.get(position).getId());
                PrefernceManager.saveaData(mContext, "hospitalid", list.get(position).getmHospitalId());
                PrefernceManager.saveaData(mContext, "countryid", list.get(position).getmCountryId());
                PrefernceManager.saveaData(mContext, "docid", list.get(position).getId());
                PrefernceManager.saveaData(mContext, "docName", list.get(position).getmLocationName());
                PrefernceManager.saveaData(mContext, "docDept", list.get(position).getmDepartmentName());
                PrefernceManager.saveaData(mContext,"depId","");
                PrefernceManager.saveaData(mContext,"depId","");
                PrefernceManager.saveaData(mContext, "feesstring", list.get(position).getmCurrencyFees());
                mIntent.putExtra("providerHeader", header);
                mContext.startActivity(mIntent);
            }
        });

        // A tap anywhere on the row runs the same steps as the appointment button.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String header = mContext.getResources().getString(R.string.providerlookupheader);
                Intent mIntent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                mIntent.putExtra("DoctorId", list.get(position).getmHospitalId());

                PrefernceManager.saveaData(mContext, "doctorfees", list.get(position).getmFees());
                mIntent.putExtra("DoctorId", list.get(position).getId());
                PrefernceManager.saveaData(mContext, "hospitalid", list.get(position).getmHospitalId());
                PrefernceManager.saveaData(mContext, "countryid", list.get(position).getmCountryId());
                PrefernceManager.saveaData(mContext, "docid", list.get(position).getId());
                PrefernceManager.saveaData(mContext, "docName", list.get(position).getmLocationName());
                PrefernceManager.saveaData(mContext, "docDept", list.get(position).getmDepartmentName());
                PrefernceManager.saveaData(mContext,"depId","");
                PrefernceManager.saveaData(mContext,"depId","");
                PrefernceManager.saveaData(mContext, "feesstring", list.get(position).getmCurrencyFees());

                mIntent.putExtra("providerHeader", header);
                mContext.startActivity(mIntent);
            }
        });

        return vi;
    }


}
