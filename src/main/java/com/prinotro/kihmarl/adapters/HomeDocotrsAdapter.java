/*
 * Binds each HospitalLocationsModel to a customdoctor row showing a remote image, the location,
 * department and country names, a fee and two availability signals. The fee decides the status
 * image, and a slot in the time-slot list that matches the row and today decides a green
 * background behind it, so both lists are read on every getView. The row and its appointment
 * button both copy the row's fee and country values into preferences and then open
 * MedicalCenterDoctorActivity.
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
import com.prinotro.kihmarl.models.HospitalLocationsModel;
import com.prinotro.kihmarl.models.TimeSloteModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * List Adapter Class for  Doctor List
 *
 */
public class HomeDocotrsAdapter extends BaseAdapter implements
        APIConstants, JsonTagConstants
{

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Both list fields are replaced by the constructor arguments, so the adapter reads the
     * caller's lists directly and the empty initial lists are never used.
     */
    private ArrayList<HospitalLocationsModel> doctorModelArrayList = new ArrayList<>();
    private ArrayList<TimeSloteModel> timeSloteModelArrayList = new ArrayList<>();

    /**
     * Set inside getView from today's date each time a slot for the row matches the row's id.
     */
    private String dayId;
    private String currenttime;

    public HomeDocotrsAdapter(Activity context,
                              ArrayList<HospitalLocationsModel> doctorModelArrayList, ArrayList<TimeSloteModel>
            timeSloteModelArrayList) {
        mContext = context;
        this.doctorModelArrayList = doctorModelArrayList;
        this.timeSloteModelArrayList = timeSloteModelArrayList;

        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // There is one row per entry in the doctor list; the time-slot list only feeds the status
        // background and never adds rows.
        return doctorModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        TextView txtTitle;
    }

    /**
     * All rows share one view type; getView resets each row's icon and fee state, so a recycled
     * view never carries another row's state.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {

            v = mInflater.inflate(R.layout.customdoctor, parent, false);

        }

        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtDocName);
        TextView txtDepart = (TextView) v.findViewById(R.id.txtTitle);
        TextView txtHospitalname = (TextView) v.findViewById(R.id.txtHospitalname);
        ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
        ImageView imgStatus = (ImageView) v.findViewById(R.id.imgStatus);
        Button btnAppo = (Button) v.findViewById(R.id.btnAppo);

        // The stored image name is appended to a fixed base address, and the row's progress bar is
        // handed to the loader along with the icon view.
        Utils.setImageFromUrl(mContext, "https://media.example/" + doctorModelArrayList.get(position).getmHospitalImage(), imgIcon, progressBar);
        // View ids and names differ here: txtDocName shows the location name, the view with id
        // txtTitle shows the department, and txtHospitalname shows the country name.
        txtTitle.setText(doctorModelArrayList.get(position).getmLocationName());

        txtDepart.setText(doctorModelArrayList.get(position).getmDepartmentName());

        txtHospitalname.setText(doctorModelArrayList.get(position).getmCountryName());

        TextView txtConsultingFees = (TextView) v.findViewById(R.id.txtConsultingFees);
        // The fee text decides the status image. The text "null" or "0" hides the fee and shows
        // notavalabile, and any other value, e.g. "150", shows getmFeesString with avalable_green.
        if (!(doctorModelArrayList.get(position).getmFees().equals("null"))) {
            if(doctorModelArrayList.get(position).getmFees().equals("0"))
            {
                txtConsultingFees.setVisibility(View.GONE);
                imgStatus.setImageResource(R.drawable.notavalabile);
            }
            else
            {
                txtConsultingFees.setVisibility(View.VISIBLE);
                txtConsultingFees.setText(doctorModelArrayList.get(position).getmFeesString());
                imgStatus.setImageResource(R.drawable.avalable_green);
            }
        }
        else {
            txtConsultingFees.setVisibility(View.GONE);
            imgStatus.setImageResource(R.drawable.notavalabile);
        }


        // Clears any background left on a recycled view, so the green background appears only if a
        // slot for this row passes the check below.
        imgStatus.setBackgroundResource(0);

        Calendar c = Calendar.getInstance();
        Date result = c.getTime();
        currenttime = Utils.getCurrentDateTimeNew();

        // Scans every slot; a slot counts only when its doctor id equals this row's hospital id
        // and its day id equals today's id. Several slots can each set the background, and one
        // passing is enough.
        if (!(timeSloteModelArrayList.isEmpty())) {
            for (int i = 0; i < timeSloteModelArrayList.size(); i++) {
                if (doctorModelArrayList.get(position).getmHospitalId().equals(timeSloteModelArrayList.get(i).getmDoctorId())) {

                    dayId = String.valueOf(Utils.findDateId(result));
                    if (timeSloteModelArrayList.get(i).getmDayid().equals(dayId)) {
                        // Any exception while parsing or checking a slot, such as a time with no
                        // "-" that leaves separated[1] out of range, is caught, and that slot
                        // leaves the background as it was.
                        try {
                            // A time like "9:00 AM - 5:00 PM" splits into "9:00 AM " and " 5:00
                            // PM"; after trimming and the AM/PM replacements the check receives
                            // "9:00 a.m." and "5:00 p.m.".
                            String[] separated = timeSloteModelArrayList.get(i).getmTime().split("-");
                            String currentdate = Utils.gmodifyDateLayoutTIME();
                            separated[0] = separated[0].trim().replace("AM", "a.m.");
                            separated[1] = separated[1].trim().replace("AM", "a.m.");

                            // The start, the end and the current time from
                            // Utils.gmodifyDateLayoutTIME are passed to the check, and only a
                            // result of "1" sets the green background.
                            String status = Utils.getTimezoneValidation(separated[0].replace("PM", "p.m."), separated[1].replace("PM", "p.m."), currentdate);
                            if(status.equals("1"))
                            {
                                imgStatus.setBackgroundResource(R.drawable.avalable_green);


                            }

                        }catch(Exception e)
                        {

                        }


                    }


                }

            }
        }
        // The listener is set on every bind, so a recycled button always uses the position of the
        // row it now shows.
        btnAppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String header = mContext.getResources().getString(R.string.more_practitioner);
                Intent i = new Intent(mContext, MedicalCenterDoctorActivity.class);
                i.putExtra("DoctorId", doctorModelArrayList.get(position).getmHospitalId());
                // The fee, fee string and country id are written to preferences before
                // startActivity; the intent itself carries only the hospital id as DoctorId and
                // the more_practitioner string as the header.
                PrefernceManager.saveaData(mContext, "fees", doctorModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mContext, "feesstring", doctorModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mContext, "doctorfees", doctorModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mContext, "feesstring", doctorModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mContext, "countryid", doctorModelArrayList.get(position).getmCountryId());
                i.putExtra("providerHeader", header);
                mContext.startActivity(i);
            }
        });


        // Tapping anywhere on the row does the same as the button: it writes the same preference
        // keys, passes the same intent extras and opens MedicalCenterDoctorActivity.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String header = mContext.getResources().getString(R.string.more_practitioner);
                Intent i = new Intent(mContext, MedicalCenterDoctorActivity.class);
                i.putExtra("DoctorId", doctorModelArrayList.get(position).getmHospitalId());
                PrefernceManager.saveaData(mContext, "doctorfees", doctorModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mContext, "feesstring", doctorModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mContext, "fees", doctorModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mContext, "feesstring", doctorModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mContext, "doctorfees", doctorModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mContext, "feesstring", doctorModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mContext, "countryid", doctorModelArrayList.get(position).getmCountryId());
                i.putExtra("providerHeader", header);
                mContext.startActivity(i);
            }
        });

        return v;
    }
}
