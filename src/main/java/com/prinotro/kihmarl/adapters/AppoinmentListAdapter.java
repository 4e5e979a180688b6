/*
 * Lists appointments, filling each row from an AppoinmentModel with department, doctor, hospital,
 * a reformatted date and a status label coloured by its value. For an approved appointment dated
 * today, the row's status icon is shown or hidden by a time check built from the two formatters
 * below and Utils helpers. Tapping a row opens the detail screen with that row's model and the
 * adapter's status string.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.AppoinmentDetailActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AppoinmentListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private LayoutInflater mInflater;
    private Activity mContext;
    private String strStatus;
    private String durartion;
    ArrayList<AppoinmentModel> apptModelArrayList;

    public AppoinmentListAdapter(Activity mContext, ArrayList<AppoinmentModel> apptModelArrayList, String strStatus) {
        this.mContext = mContext;
        this.apptModelArrayList = apptModelArrayList;
        this.strStatus = strStatus;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return apptModelArrayList.size();
    }

    @Override
    public Object getItem(int index) {
        return apptModelArrayList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are excluded from recycling (see getItemViewType), so each row is built fresh here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_apponment_listview, parent, false);
        }
        final TextView txtDptName = (TextView) convertView.findViewById(R.id.txtTitle);
        final TextView txtDocName = (TextView) convertView.findViewById(R.id.txtDocName);
        final Button txtapptdate = (Button) convertView.findViewById(R.id.txtApptDate);
        final TextView txtApptStaus = (TextView) convertView.findViewById(R.id.txtApptStaus);
        final TextView txtHospitalName = (TextView) convertView.findViewById(R.id.txtHospitalName);
        final ImageView imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);

        // Each field re-reads the model by position. The hospital name and status must be
        // non-null, since trim and equalsIgnoreCase are called on them and a null makes getView
        // throw.
        txtDptName.setText(apptModelArrayList.get(position).getmDepartmentName());
        txtDocName.setText(apptModelArrayList.get(position).getmDoctor());
        String apptstatus = apptModelArrayList.get(position).getmAppointmentStatus();

        txtHospitalName.setText(apptModelArrayList.get(position).getmHospitalName().trim());

        // On a ParseException the date button keeps the layout's text; the trace is printed and
        // binding continues.
        try {
            txtapptdate.setText(gmodifyDateLayout(apptModelArrayList.get(position).getmAppointmentDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Matching ignores case. Cancelled and Rejected share one colour, and an unknown status
        // keeps the layout's text colour while its text is still shown.
        if (apptstatus.equalsIgnoreCase("Cancelled")) {
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        } else if (apptstatus.equalsIgnoreCase("Approved")) {
            try {

                // Both bounds are reduced to an HH:mm a string. HH is the 24-hour field, so a
                // clock part of 14:30:00 yields 14:30 PM.
                String starttime = gmodifyDateLayoutTIME(apptModelArrayList.get(position).getmStartTime());
                String endtime = gmodifyDateLayoutTIME(apptModelArrayList.get(position).getmEndTime());

                // The current date-time must follow the yyyy-MM-dd'T'HH:mm:ss pattern or the parse
                // throws, and the catch below leaves the icon as it was.
                String currenttime = Utils.getCurrentDateTimeNew();
                String currentdate = gmodifyDateLayoutTIME(currenttime);


                // Both sides of the day check are dd/MM/yyyy strings compared with equals, so the
                // two helpers must agree on that pattern. On any other day the icon keeps its
                // inflated visibility.
                String datee = Utils.dateFormatConversion(apptModelArrayList.get(position).getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");

                String toDay=Utils.getCurrentDateNow();
                // On the appointment day, show the status icon only within the appointment's time window
                if (toDay.equals(datee)) {

                    // Only the exact string 1 from the helper counts as inside the window.
                    if (Utils.getTimeValidation(starttime, endtime, currentdate).equals("1")) {
                        imgStatus.setVisibility(View.VISIBLE);
                    } else {
                        imgStatus.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {

            }
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_approved));
        } else if (apptstatus.equalsIgnoreCase("Requested")) {
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_requested));
        } else if (apptstatus.equalsIgnoreCase("Rejected")) {
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        } else if (apptstatus.equalsIgnoreCase("Completed")) {
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_completed));
        } else if (apptstatus.equalsIgnoreCase("Expired")) {
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appcolor));
        }
        txtApptStaus.setText(apptstatus);

        try {
            txtapptdate.setText(gmodifyDateLayout(apptModelArrayList.get(position).getmAppointmentDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener captures this row's position. The model travels in a Bundle as a
        // Serializable under model, and the list-wide strStatus the adapter was built with travels
        // under status.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", apptModelArrayList.get(position));
                Intent mIntent = new Intent(mContext, AppoinmentDetailActivity.class);
                mIntent.putExtras(bundle);
                mIntent.putExtra("status", strStatus);
                mContext.startActivity(mIntent);
            }
        });


        return convertView;
    }

    public class ViewHolder {

        TextView txtDptName;
        TextView txtDocName;
        TextView txtapptdate;

    }

    /**
     * Parses yyyy-MM-dd'T'HH:mm:ss in the default locale and time zone and returns day, short
     * month name and year. Input that does not match throws ParseException to the caller.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
        String newDateStr = postFormater.format(date);
        return newDateStr;
    }

    /**
     * Same parse as gmodifyDateLayout but keeps only the clock time, so values compared through it
     * ignore the day.
     */
    public String gmodifyDateLayoutTIME(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat postFormater = new SimpleDateFormat("HH:mm a");
        String newDateStr = postFormater.format(date);
        return newDateStr;
    }

    /**
     * Paired with getItemViewType, rows use a single type and are kept out of recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return Adapter.IGNORE_ITEM_VIEW_TYPE;
    }

}
