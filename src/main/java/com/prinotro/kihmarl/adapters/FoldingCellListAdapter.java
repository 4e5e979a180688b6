/*
 * Binds appointment records to expandable list cells. getView inflates or reuses a FoldingCell,
 * fills its text and images from the AppoinmentModel at that position, picks status colours and
 * which action buttons show, and wires click listeners for cancelling, joining a call and opening
 * a map. Fold state is kept per position in unfoldedIndexes: callers update it through the
 * register methods, and getView reapplies it when it reuses a cell. Each position reports its own
 * view type, so a reused cell was last bound to the same position, and any view a bind leaves
 * untouched keeps that appointment's earlier state. The date helpers at the end reformat timestamp
 * strings for display and for comparisons.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.CancelAppoiDialog;
import com.prinotro.kihmarl.activities.flotinganimations.FoldingCell;
import com.prinotro.kihmarl.activities.livesession.AudioLiveSessionActivity;
import com.prinotro.kihmarl.activities.livesession.VideocallActivity;
import com.prinotro.kihmarl.activities.location.VideocallLocationActivity;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class FoldingCellListAdapter extends ArrayAdapter<AppoinmentModel> {
    /**
     * mActvity and mContext hold the same Activity passed to the constructor, and both are used to
     * read resources and start activities.
     */
    Activity mActvity;
    Context mContext;

    /**
     * Positions whose cells should appear unfolded. Only the register methods change this set, and
     * getView reads it only when reusing a cell, so a freshly inflated cell keeps the layout's
     * initial fold state.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    private View.OnClickListener defaultRequestBtnClickListener;

    public FoldingCellListAdapter(Activity context, ArrayList<AppoinmentModel> appoinentModelArrayList) {
        super(context, 0, appoinentModelArrayList);
        mContext = context;
        mActvity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get item for selected view
        final AppoinmentModel apptModel = getItem(position);
        // if cell is exists - reuse it, if not - create the new one from resource
        FoldingCell cell = (FoldingCell) convertView;
        ViewHolder viewHolder;
        // A null convertView means no cell of this position's view type is available, so a new one
        // is inflated and its views are looked up once into a new holder.
        if (cell == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(getContext());
            cell = (FoldingCell) vi.inflate(R.layout.cell, parent, false);
            // binding view parts to view holder
            viewHolder.txtDptName = (TextView) cell.findViewById(R.id.txtTitle);
            viewHolder.txtDocName = (TextView) cell.findViewById(R.id.txtDocName);
            viewHolder.txtapptday = (TextView) cell.findViewById(R.id.title_day_label);

            viewHolder.txtapptday1 = (TextView) cell.findViewById(R.id.title_day_label1);
            viewHolder.txtapptmon1 = (TextView) cell.findViewById(R.id.title_mon_label1);
            viewHolder.txtapptime1 = (TextView) cell.findViewById(R.id.title_time_label1);

            viewHolder.txtApptStaus = (TextView) cell.findViewById(R.id.txtApptStaus);
            viewHolder.txtHospitalName = (TextView) cell.findViewById(R.id.txtHospitalName);
            viewHolder.imgStatus=(ImageView)cell.findViewById(R.id.imgStatus);

            viewHolder.txtapptmon = (TextView) cell.findViewById(R.id.title_mon_label);
            viewHolder.txtapptime = (TextView) cell.findViewById(R.id.title_time_label);
            viewHolder.txt_docDepartment = (TextView) cell.findViewById(R.id.txt_docDepartment);
            viewHolder.txtDocname = (TextView) cell.findViewById(R.id.txt_docName);
            viewHolder.txtDepartment = (TextView) cell.findViewById(R.id.txtDepartment);
            viewHolder.txtLocation = (TextView) cell.findViewById(R.id.txt_docHospital);
            viewHolder.txtdate = (TextView) cell.findViewById(R.id.txtDatevalue);

            viewHolder.txtOderid = (TextView) cell.findViewById(R.id.txtOredridvalue);
            viewHolder.txtId = (TextView) cell.findViewById(R.id.txtPaymentIDvalue);
            viewHolder.paymentstatus = (TextView) cell.findViewById(R.id.StatusDvalue);
            viewHolder.txtAmount = (TextView) cell.findViewById(R.id.txtAmount);
            viewHolder.txtStatus = (TextView) cell.findViewById(R.id.txt_status);
            viewHolder.txtTimeslote = (TextView) cell.findViewById(R.id.txtApptTime);
            viewHolder.btnApptCancel = (TextView) cell.findViewById(R.id.btnCancel);
            viewHolder.btnJoinSession = (TextView) cell.findViewById(R.id.btnFreecall);

            viewHolder.txt_Reson = (TextView) cell.findViewById(R.id.txt_valueReson);
            viewHolder.txtlablereson = (TextView) cell.findViewById(R.id.txt_Reson);
            viewHolder.img_map = (ImageView) cell.findViewById(R.id.img_map);
            viewHolder.content_avatar=(ImageView)cell.findViewById(R.id.content_avatar);
            viewHolder.imgProfile=(ImageView)cell.findViewById(R.id.imgProfile);
            viewHolder.relJoin=(RelativeLayout)cell.findViewById(R.id.relJoin);
            viewHolder.relCancel=(RelativeLayout)cell.findViewById(R.id.relCancel);

            // The tag lets later binds of this cell skip the findViewById lookups above.
            cell.setTag(viewHolder);

        } else {
            // A reused cell still has whatever fold state it had when it left the screen, so the
            // state recorded for this position is applied again.
            if (unfoldedIndexes.contains(position))
            {
                cell.unfold(true);
            }
            else
            {
                cell.fold(true);
            }

            viewHolder = (ViewHolder) cell.getTag();
        }
        // The doctor image name is appended to a fixed base URL, and the result is loaded into
        // both avatar views.
        String DocImage="https://media.example/"+apptModel.getmDocImage();
        Utils.setImageProfileNoProgress(mActvity,DocImage,viewHolder.content_avatar);
        Utils.setImageProfileNoProgress(mActvity,DocImage,viewHolder.imgProfile);

        // Several holder views come in pairs that receive the same value, such as the department
        // and doctor name here and the day, month and time labels below.
        viewHolder.txtDptName.setText(apptModel.getmDepartmentName());
        viewHolder.txt_docDepartment.setText(apptModel.getmDepartmentName());
        viewHolder.txtDocName.setText(apptModel.getmDoctor());
        viewHolder.txtDepartment.setText(apptModel.getmDepartmentName());
        viewHolder.txtDocname.setText(apptModel.getmDoctor());

        String apptstatus=apptModel.getmAppointmentStatus();

        // trim() requires a non-null hospital name.
        viewHolder.txtHospitalName.setText(apptModel.getmHospitalName().trim());
        viewHolder.txtLocation.setText(apptModel.getmHospitalName().trim());
        viewHolder.txt_Reson.setText(apptModel.getmReason());
        try {
            // The converted appointment date is split on spaces. The first token fills both day
            // labels, and the second and third tokens together fill both month labels. A result
            // with fewer than three tokens throws inside the try, is printed, and leaves the
            // labels with their previous text.
            String date1 = Utils.getAppZoneTime(apptModel.getmAppointmentDate());

            String[] value = date1.split(" ");
            viewHolder.txtapptday.setText(value[0]);
            viewHolder.txtapptmon.setText(value[1] + " " + value[2]);

            viewHolder.txtapptday1.setText(value[0]);
            viewHolder.txtapptmon1.setText(value[1] + " " + value[2]);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Colours are matched case-insensitively on getmAppointmentStatus, and an unlisted status
        // leaves the colours as they were. Only Cancelled and Approved also colour txtStatus.
        if(apptstatus.equalsIgnoreCase("Cancelled"))
        {
            viewHolder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
            viewHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        }
        else if(apptstatus.equalsIgnoreCase("Approved"))
        {
            try {
                // Start, end and current times are all reduced to the same HH:mm a form before
                // Utils.getTimeValidation compares them. This requires getCurrentDateTimeNow to
                // return the same yyyy-MM-dd'T'HH:mm:ss form as the model times.
                String starttime=gmodifyDateLayoutTIME(apptModel.getmStartTime());
                String endtime=gmodifyDateLayoutTIME(apptModel.getmEndTime());
                String currenttime = Utils.getCurrentDateTimeNew();
                String currentdate= gmodifyDateLayoutTIME(currenttime);

                // The appointment date is converted to dd/MM/yyyy so that it can be compared as
                // text with Utils.getCurrentDateNow.
                String datee = Utils.dateFormatConversion(apptModel.getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
                String now =Utils.getCurrentDateNow();
                // on the appointment day, show the status icon while the session is running
                if(now.equals(datee))
                {
                    // Only a result of "1" shows the icon. On any other day, the icon's visibility
                    // is left untouched.
                    String value=Utils.getTimeValidation(starttime,endtime,currentdate);
                    if(value.equals("1"))
                    {
                        viewHolder.imgStatus.setVisibility(View.VISIBLE);
                     } else {
                        viewHolder.imgStatus.setVisibility(View.GONE);
                    }

                }
                // An exception in any earlier step of this try block skips this label and is
                // swallowed, while the approved colours below are still applied.
                viewHolder.btnJoinSession.setText(mActvity.getResources().getString(R.string.appoinment_join_session));


            }catch (Exception e)
            {
            }

            viewHolder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_approved));
            viewHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.appt_approved));
        }
        else if(apptstatus.equalsIgnoreCase("Requested"))
        {
            viewHolder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_requested));
        }
        else if(apptstatus.equalsIgnoreCase("Rejected"))
        {
            viewHolder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        }
        else if(apptstatus.equalsIgnoreCase("Completed"))
        {
            viewHolder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_completed));
            viewHolder.btnJoinSession.setText(mActvity.getResources().getString(R.string.appoinment_free_session));
        }
        else if(apptstatus.equalsIgnoreCase("Expired"))
        {
            viewHolder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appcolor));
        }
         // The raw status string is shown in both status views, whether or not it matched a colour
         // above.
         viewHolder.txtApptStaus.setText(apptstatus);
        viewHolder.txtStatus.setText(apptstatus);
        try {
            viewHolder.txtdate.setText(gmodifyDateLayout(apptModel.getmAppointmentDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String ApptStaus=apptModel.getmStatus();
        String ApptType=apptModel.getmType();
        String ApptId=apptModel.getId();

        // The duration must be numeric text, because Float.valueOf throws NumberFormatException
        // and nothing here catches it. Up to 3, the buttons depend on the free-call flag; above 3,
        // for example 4.5, all four action views are hidden.
        float Duration=Float.valueOf(apptModel.getmDuration());

        if(Duration<= 3)
        {
            // The flag arrives as text, with "null" as a literal string, and in that case nothing
            // changes and the views keep the visibility from this position's last bind. For
            // example, with duration 2 and flag "false", status "Pending" shows join and cancel,
            // while status "Completed" hides only the cancel views.
            if (!apptModel.getmIsfreecall().equals("null")) {
                if (apptModel.getmIsfreecall().equals("true")) {
                    viewHolder.btnJoinSession.setVisibility(View.GONE);
                    viewHolder.btnApptCancel.setVisibility(View.GONE);
                    viewHolder.relCancel.setVisibility(View.GONE);
                    viewHolder.relJoin.setVisibility(View.GONE);

                } else {
                    if (ApptStaus.equals("Completed")) {
                        viewHolder.btnApptCancel.setVisibility(View.GONE);
                        viewHolder.relCancel.setVisibility(View.GONE);
                    } else {
                        viewHolder.btnJoinSession.setVisibility(View.VISIBLE);
                        viewHolder.btnApptCancel.setVisibility(View.VISIBLE);
                        viewHolder.relCancel.setVisibility(View.VISIBLE);
                        viewHolder.relJoin.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else
        {
            viewHolder.btnJoinSession.setVisibility(View.GONE);
            viewHolder.btnApptCancel.setVisibility(View.GONE);
            viewHolder.relCancel.setVisibility(View.GONE);
            viewHolder.relJoin.setVisibility(View.GONE);

        }




        // This later pass can override the duration rules. When the test-call flag is neither
        // "null" nor "true", a getmStatus of Cancelled, Expired or Rejected hides all action
        // views; this match is case-sensitive, unlike the colour chain. A "true" flag changes
        // nothing.
        if (!apptModel.getmIsTestcall().equals("null")) {
            if (apptModel.getmIsTestcall().equals("true")) {

            }else{
                if(ApptStaus.equals("Cancelled"))
                {
                    viewHolder.btnJoinSession.setVisibility(View.GONE);
                    viewHolder.btnApptCancel.setVisibility(View.GONE);
                    viewHolder.relCancel.setVisibility(View.GONE);
                    viewHolder.relJoin.setVisibility(View.GONE);
                }else if(ApptStaus.equals("Expired"))
                {
                    viewHolder.btnJoinSession.setVisibility(View.GONE);
                    viewHolder.btnApptCancel.setVisibility(View.GONE);
                    viewHolder.relCancel.setVisibility(View.GONE);
                    viewHolder.relJoin.setVisibility(View.GONE);

                }else if(ApptStaus.equals("Rejected"))
                {
                    viewHolder.btnJoinSession.setVisibility(View.GONE);
                    viewHolder.btnApptCancel.setVisibility(View.GONE);
                    viewHolder.relCancel.setVisibility(View.GONE);
                    viewHolder.relJoin.setVisibility(View.GONE);
                }
            }}

        // Any "null" substring is removed from the order id before it is displayed.
        viewHolder.txtOderid.setText(apptModel.getmOrderId().replace("null",""));

        // A literal "null" payment id leaves the view with its previous text.
        if (!apptModel.getmPaymentId().equals("null")) {
            viewHolder.txtId.setText(apptModel.getmPaymentId());
        }
        // Whenever the amount is not the literal "null", the formatting below replaces this
        // currency-plus-amount text.
        viewHolder.txtAmount.setText(apptModel.getmCurrency()+" "+apptModel.getmAmount());

        if (!apptModel.getmOrderId().equals("null")) {
            viewHolder.txtOderid.setText(apptModel.getmOrderId().replace("null",""));
        }
        // A literal "null" payment status leaves the view with its previous text.
        if (!apptModel.getmPaymentStatus().equals("null")) {
            if(apptModel.getmPaymentStatus().equals("Failed"))
            {
                viewHolder.paymentstatus.setText("Processed");
            }else
            {
                viewHolder.paymentstatus.setText(apptModel.getmPaymentStatus());
            }

        }
        // The "0" amount keeps its currency, while "0.0" is shown as a bare "0". Any other amount
        // loses its last four characters, so "12.5000" shows as "12.". An amount with fewer than
        // four characters is shown whole.
        if (!apptModel.getmAmount().equals("null")) {
            if(apptModel.getmAmount().equals("0"))
            {
                viewHolder.txtAmount.setText(apptModel.getmCurrency() + " "+apptModel.getmAmount());
            }else if( (apptModel.getmAmount().equals("0.0")))
            {
                viewHolder.txtAmount.setText("0");
            }else
            {
                // drop the last four characters of the amount
                String Amount= apptModel.getmAmount().length() < 4 ? apptModel.getmAmount()
                        : apptModel.getmAmount().substring(0,apptModel.getmAmount().length() - 4);
                viewHolder.txtAmount.setText(apptModel.getmCurrency() + " "+Amount);
            }
        }

        // Only the start time is displayed, converted with Utils.getZoneTime into both time
        // labels. A malformed end time also throws before the labels are set, and any failure is
        // swallowed, leaving the old text.
        try {
            String strStart = apptModel.getmStartTime();
            String strEnd=gmodifyDateLayout1(apptModel.getmEndTime());
            String currenttome= Utils.getTime();
            String time2 = Utils.getZoneTime(strStart);

            viewHolder.txtapptime.setText(time2);
            viewHolder.txtapptime1.setText(time2);
        }catch (Exception e)
        {

        }
        // Listeners are replaced on every bind, so each click acts on the appointment captured in
        // this call.
        viewHolder.relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are reduced to dd MMM yyyy so that only the day is compared. A parse
                // failure is swallowed, and then neither the toast nor the dialog appears.
                try {
                    // appointments cannot be cancelled on their own day
                    if (getmodifyDateLayout(Utils.getCurrentDate()).equals(gmodifyDateLayout(apptModel.getmAppointmentDate()))) {
                        Toast.makeText(mActvity, mActvity.getResources().getString(R.string.cancel_message), Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog receives the id of the appointment to cancel.
                        CancelAppoiDialog cdd = new CancelAppoiDialog(mActvity, apptModel.getId());
                        cdd.show();
                    }
                } catch (Exception e) {
                }
            }
        });
        viewHolder.relJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole model travels in the bundle as a Serializable extra under "model",
                // alongside the id and the type.
                bundle.putSerializable("model", apptModel);
                String ApptStaus=apptModel.getmStatus();
                String ApptType=apptModel.getmType();
                String ApptId= apptModel.getId();
                // Type "3" opens the video screen and type "2" the audio screen; a click on any
                // other type does nothing.
                if(ApptType.equalsIgnoreCase("3"))
                {
                    // If the screen-off timeout is missing, it reads as 1000 ms. Any value under
                    // 60 s is raised to 30 min (1,800,000 ms) before video, and the call screen puts it back. Writing system
                    // settings needs the WRITE_SETTINGS permission.
                    int defTimeOut = Settings.System.getInt(mContext.getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, 1000);
                    int time = 1800000;//30min
                    System.out.println("1132016::: "+defTimeOut);
                    if(defTimeOut<60000){
                        Settings.System.putInt(mContext.getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT, time);
                    }
                    Intent mIntent = new Intent(mContext, VideocallActivity.class);
                    // The timeout read before any change is passed on, so the value that was
                    // raised is not the one sent.
                    mIntent.putExtra("screenOffTimeout",defTimeOut);
                    mIntent.putExtra("ApptId",ApptId);
                    mIntent.putExtra("ApptType",ApptType);
                    mIntent.putExtras(bundle);
                    mContext.startActivity(mIntent);
                }
                if(ApptType.equalsIgnoreCase("2"))
                {
                    Intent mIntent = new Intent(mContext, AudioLiveSessionActivity.class);
                    mIntent.putExtra("ApptId",ApptId);
                    mIntent.putExtra("ApptType",ApptType);
                    mIntent.putExtras(bundle);
                    mContext.startActivity(mIntent);
                }

            }
        });
        viewHolder.img_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates and the hospital name are passed as extras to the location
                // screen.
                Intent mIntent = new Intent(mActvity, VideocallLocationActivity.class);
                mIntent.putExtra("lat",apptModel.getmLatitude());
                mIntent.putExtra("lon",apptModel.getmLongitude());
                mIntent.putExtra("hospitalName",apptModel.getmHospitalName());
                mActvity.startActivity(mIntent);

            }
        });

        return cell;
    }

    // simple methods for register cell state changes
    public void registerToggle(int position) {
        // Flips the recorded state for one position without touching any view. The change shows
        // when getView next reuses that position's cell.
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }

    public void registerFold(int position) {
        // position is boxed to Integer, so HashSet.remove deletes that value rather than an index,
        // and removing an absent position does nothing.
        unfoldedIndexes.remove(position);
    }

    public void registerUnfold(int position) {
        // Adding a position that is already present does nothing.
        unfoldedIndexes.add(position);
    }

    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }

    // View lookup cache
    private static class ViewHolder {
        TextView txtDptName;
        TextView txtDocName;
        TextView txtapptday;
        TextView txtapptday1;
        TextView txtapptmon1;
        TextView txtapptime1;
        TextView txtApptStaus;
        TextView txtHospitalName;
        TextView txtapptmon;
        TextView txtDepartment;
        TextView txt_docDepartment;
        TextView txtDocname;
        TextView txtLocation;
        TextView txtdate;
        TextView txtOderid;
        TextView txtId;
        TextView txtAmount;
        TextView txtStatus;
        TextView txtapptime;
        TextView paymentstatus;
        TextView txtTimeslote;

        /**
         * The action buttons are TextViews whose visibility is always set together with relJoin
         * and relCancel, and the click listeners are attached to those layouts.
         */
        TextView btnApptCancel;
        TextView btnJoinSession;

        TextView txtlablereson;
        TextView txt_Reson;
        ImageView content_avatar;
        ImageView imgProfile;
        ImageView imgStatus;
        ImageView img_map;
        RelativeLayout relJoin;
        RelativeLayout relCancel;

    }
    /**
     * View type count last reported to the list view.
     */
    private int viewTypeCount = 1;

    /**
     * Each position is its own view type, so a convertView is only ever one built earlier for the
     * same position. Positions beyond the count reported at attach are not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items reported, positions 0 to 4 are their own types and position 7
        // gets IGNORE_ITEM_VIEW_TYPE. Position 7 is then inflated anew on each bind, and its fold
        // state is not reapplied.
        return position < viewTypeCount ? position : IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Must stay consistent with getItemViewType: types run 0..count-1, at least one type.
     */
    @Override
    public int getViewTypeCount() {
        // Also records the count that getItemViewType compares positions against.
        viewTypeCount = Math.max(1, getCount());
        return viewTypeCount;
    }



    /**
     * Reads only a yyyy-MM-dd prefix, because DateFormat.parse ignores trailing text, and outputs
     * the day, the month abbreviated in the default locale, and the year. Text that does not start
     * with that pattern throws ParseException.
     */
    public String getmodifyDateLayout(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }

    /**
     * Gives the same dd MMM yyyy output from a full yyyy-MM-dd'T'HH:mm:ss timestamp, and is used
     * for the detail date and for the same-day cancel check.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }
    public String gmodifyDateLayoutTIME(String inputDate) throws ParseException {

        // Keeps only the time, as the 24-hour hour and minutes followed by the AM/PM marker, which
        // is the form getTimeValidation receives.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("HH:mm a").format(date);
    }
    public String gmodifyDateLayout1(String inputDate) throws ParseException {

        // Keeps the date part and switches the time to 12-hour form with an AM/PM marker.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("yyyy-MM-dd'T'hh:mm a").format(date);
    }

}
