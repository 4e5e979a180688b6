/*
 * Shows a doctor's bookable time slots for one day at a time and lets the user step through days.
 * A shared Calendar c holds the selected day. Each arrow moves it by one day, setDate refreshes
 * the labels, the formatted strings and the day-of-week id, and getDoctorTimeSlot then requests
 * that day's slot list. The reply fills shdlModelArrayList, which feeds a new CustomStartTimeGrid
 * adapter along with a Bundle of booking details; an empty or unreadable reply shows the message
 * view instead. The previous-day arrow is hidden on the launch day, so earlier days can't be
 * reached.
 */
package com.prinotro.kihmarl.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.CustomStartTimeGrid;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the two constant interfaces only brings their constants into scope; nothing shown
 * here depends on them.
 */
public class AvailabilityFragment extends Fragment implements APIConstants, JsonTagConstants {

    private Activity mActivity;

    private View mRootView;
    private TextView device;
    private TextView txtMsg;

    /**
     * Day-of-week id from findDateId, 1 for Sunday up to 7 for Saturday; it is sent as DayId and
     * put in the adapter bundle as "dayid".
     */
    private int dateId;
    String hospitialid;
    String countryid;
    String docId;
    String apptType;

    private TextView txtPickWeekDay;
    private TextView txtPickMonth;
    private TextView txtPickIntDay;

    private GridView gridslots;

    private ImageView pickPrevious;
    private ImageView pickNext;

    /**
     * Calendar moved by the arrows. It keeps the time of day at which the screen was built, so
     * only its date ever changes.
     */
    Calendar c;
    SimpleDateFormat df, edtdf;
    String formattedDate, edtformattedDate;
    private String selectedtimevalue;
    /**
     * Instant c held when the screen was built; setDate compares each shown day against it to
     * decide whether the previous arrow is visible.
     */
    private Date currentDate;
    /**
     * Taken from a separate Calendar a moment later; isSamedate compares only its date part
     * against the shown day.
     */
    Date currDate;
    private String selectformat;
    int loggedIn;
    CustomStartTimeGrid adapter;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private ScheduleModel shdlModel;
    /**
     * Passed to each new adapter; isSamedate sets it to false when the shown day is earlier than
     * currDate.
     */
    private Boolean isClickable = true;
    String docName, docDept, depId,apptTypeId;

    public AvailabilityFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mRootView = inflater.inflate(R.layout.activity_availabilitytab,
                container, false);
        mActivity = getActivity();

        // A ParseException from setDate stops the rest of initialiseUI, so later views and
        // listeners would stay unset; the exception is only printed.
        try {
            initialiseUI();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The list is created after initialiseUI has already started the first request; the reply
        // handler clears and fills it.
        initialiseArrayList();
        return mRootView;
    }

    private void initialiseUI() throws ParseException {

        loggedIn = PrefernceManager.getLoggedIn(mActivity);
        txtPickWeekDay = (TextView) mRootView.findViewById(R.id.txtPickWeekDay);
        txtPickMonth = (TextView) mRootView.findViewById(R.id.txtPickMonth);
        txtPickIntDay = (TextView) mRootView.findViewById(R.id.txtPickIntDay);
        txtMsg = (TextView) mRootView.findViewById(R.id.txtMsg);
        device = (TextView) mRootView.findViewById(R.id.device);
        gridslots = (GridView) mRootView.findViewById(R.id.timeslotgridView);

        gridslots.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                System.out.println("23112015Touching!!");
                // Returning false lets the GridView still handle the event itself, for scrolling
                // and item clicks.
                return false;
            }
        });

        pickPrevious = (ImageView) mRootView.findViewById(R.id.iv_prevday);
        // Starts hidden because the first day shown is the launch day.
        pickPrevious.setVisibility(View.GONE);
        pickNext = (ImageView) mRootView.findViewById(R.id.iv_nextday);
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        edtdf = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(c.getTime());
        System.out.println("Current time => " + c.getTime());
        currentDate = c.getTime();
        Date result = c.getTime();

        Calendar cal = Calendar.getInstance();
        currDate = cal.getTime();
        // setDate must run before getDoctorTimeSlot, because it fills selectformat,
        // selectedtimevalue and dateId, which the request reads.
        setDate(result);

        hospitialid = PrefernceManager.getaData(mActivity, "hospitalid");
        countryid = PrefernceManager.getaData(mActivity, "countryid");
        // the doctor whose slots are listed: every screen that shows this tab (and the Profile tab) is opened with his DoctorId
        docId = mActivity.getIntent().getStringExtra("DoctorId");
        apptType = PrefernceManager.getaData(mActivity, "apptTypeId");

        // First request, for the launch day.
        getDoctorTimeSlot();

        pickPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over month and year boundaries, so stepping back from the
                // first of a month lands on the last day of the month before.
                c.add(Calendar.DATE, -1);
                Date result = c.getTime();
                try {
                    setDate(result);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The list is cleared only when online. Offline, the date labels still move, but
                // the grid keeps the previous day's slots.
                if (Utils.checkInternetConnection(mActivity)) {
                    shdlModelArrayList.clear();
                    getDoctorTimeSlot();
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }
            }
        });
        pickNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the previous arrow, one day forward; this arrow is never hidden.
                c.add(Calendar.DATE, 1);
                Date result = c.getTime();

                try {
                    setDate(result);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (Utils.checkInternetConnection(mActivity)) {
                    shdlModelArrayList.clear();
                    getDoctorTimeSlot();
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }
            }
        });

    }

    /**
     * Builds the slot-list URL from the selected day and fills the grid asynchronously through
     * InternetManager.
     */
    public void getDoctorTimeSlot() {
        String StartDate, EndTime;
        // For the launch day the window starts from the current date-time; for any other day it
        // starts from midnight, built as selectedtimevalue (pattern yyyy-MM-dd'T') joined with
        // "00:00:00". Both ends are converted by Utils.
        if (selectformat.equals(Utils.getCurrentDateNow())) {
            StartDate = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
            EndTime = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
        } else {
            StartDate = Utils.getCurrentTimeIST(selectedtimevalue + "00:00:00");
            EndTime = Utils.getDeviceEndTime(selectedtimevalue + "00:00:00");
        }
        // Type param is fixed as 3.
        String url = "https://api.clinic-booking.example/api/Appointment/AppointmentTimeSlotList1" + "?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&DoctorId="
                + mActivity.getIntent().getStringExtra("DoctorId") + "&HospitalId=" + hospitialid + "&CountryId=" + countryid + "&Type=3" + "&StartDate=" + StartDate + "&EndDate=" + EndTime;
        // The response arrives through the listener, so the method returns before the grid
        // changes.
        InternetManager manager = new InternetManager(url);
        // the day asked for: a reply for a day the user has already stepped away from is dropped
        final String requestedDay = selectformat;
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                if (!requestedDay.equals(selectformat)) {
                    return;
                }
                // Cleared again here so that two replies for the same day can't leave duplicate
                // entries.
                shdlModelArrayList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("Table");
                    // An empty "Table" array hides the grid and shows the message and a toast.
                    if(jsonArray.length() == 0){
                        txtMsg.setVisibility(View.VISIBLE);
                        gridslots.setVisibility(View.GONE);
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doctor_appt_not_today), Toast.LENGTH_LONG).show();
                    }else{
                        txtMsg.setVisibility(View.GONE);
                        gridslots.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            shdlModelArrayList.add(getModelValues(jsonObject1));
                        }
                        // The bundle carries booking details into the adapter; apptType and
                        // apptTypeId are both the literal "3", matching Type=3 in the URL.
                        Bundle bundle = new Bundle();
                        bundle.putString("docName", PrefernceManager.getaData(mActivity, "docName"));
                        bundle.putString("docDept", PrefernceManager.getaData(mActivity, "docDept"));
                        bundle.putString("docId", docId);
                        bundle.putString("depId", PrefernceManager.getaData(mActivity, "depId"));
                        bundle.putString("date", edtformattedDate);
                        bundle.putString("apptType", "3");
                        bundle.putString("apptTypeId", "3");
                        bundle.putString("hospialid",hospitialid);
                        bundle.putString("countryid",countryid);
                        bundle.putString("fetchschedule","true");
                        bundle.putInt("dayid",dateId);

                        // The else branch guarantees at least one slot, so index 0 exists; the
                        // first slot's times, id and slot text are saved to preferences.
                        PrefernceManager.saveaEndTime(mActivity,shdlModelArrayList.get(0).getmEndTime());
                        PrefernceManager.saveaStartTime(mActivity,shdlModelArrayList.get(0).getmStartTime());
                        PrefernceManager.saveaid(mActivity,shdlModelArrayList.get(0).getmid());
                        PrefernceManager.saveatimeslot(mActivity,shdlModelArrayList.get(0).getmTimeSlot());
                        adapter = new CustomStartTimeGrid(mActivity, shdlModelArrayList, bundle, isClickable);
                        gridslots.setAdapter(adapter);
                        // The device TextView's text comes from the layout resources. Only when it
                        // reads "hdpi" does Utils resize the grid, with 3 as its argument.
                        if(device.getText().toString().equals("hdpi")){
                            Utils.setGridViewHeightBasedOnChildren(gridslots,3);
                        }
                    }


                } catch (Exception e) {
                    txtMsg.setVisibility(View.VISIBLE);
                    gridslots.setVisibility(View.GONE);
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doctor_appt_not_today), Toast.LENGTH_LONG).show();

                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Posts a rating, sending every value in the query string; the header arrays each hold one
     * empty string.
     */
    private void addDoctorRatingAPI(String usrId, String rating, String doctorId) {
        String url = "https://api.clinic-booking.example/api/Settings/AddDoctorRating" + "?doctorId=" + doctorId + "&usrId=" + usrId + "&rating=" + rating;
        InternetManager manager = new InternetManager(url);
        System.out.println("03102015:usrId:" + usrId);
        System.out.println("03102015:doctorId:" + doctorId);
        System.out.println("03102015:rating:" + rating);
        String[] headerNames = {""};
        String headerValues[] = {""};
        manager.getResponsePOST(mActivity, headerNames, headerValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // "Message" is compared ignoring case. An unparsable reply falls into the
                    // empty catch, so no toast is shown.
                    String status = jsonObject.optString("Message");
                    if (status.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_rating_success_msg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Derives every per-day string and label from result and updates the previous arrow's
     * visibility.
     */
    public void setDate(Date result) throws ParseException {
        String Day = (String) DateFormat.format("EEEE", result);
        String Month = (String) DateFormat.format("MMM", result);
        String Month1 = (String) DateFormat.format("MM", result);
        String year = (String) DateFormat.format("yyyy", result);
        String day = (String) DateFormat.format("dd", result);
        System.out.println("22102015:Day" + Day + "Month" + Month + "day" + day);
        dateId = findDateId(result);
        // formattedDate is read from c rather than result; every caller has already moved c to
        // result.
        formattedDate = df.format(c.getTime());
        java.text.DateFormat edtoutputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Full timestamp of the shown day at c's time of day; it goes into the adapter bundle as
        // "date".
        edtformattedDate = edtoutputFormat.format(result);
        java.text.DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'");
        selectedtimevalue = outputFormat.format(result);
        outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        // This dd/MM/yyyy string is the value compared with today's date and used by the
        // stale-reply guard in getDoctorTimeSlot.
        selectformat = outputFormat.format(result);
        Log.v("NEXT DATE : ", formattedDate);
        txtPickWeekDay.setText(Day);
        txtPickMonth.setText(Month);
        txtPickIntDay.setText(day);

        // The return value is ignored; the effect comes through isClickable and the grid's
        // clickable flag.
        isSamedate(currDate, result);
        // Because c keeps the launch time of day, stepping forward and then back gives a Date
        // equal to currentDate. For example, a launch at 10:15 returns to 10:15 on the same day,
        // which hides the arrow again.
        if (result.before(currentDate)) {
            pickPrevious.setVisibility(View.GONE);
        } else if (result.equals(currentDate)) {
            pickPrevious.setVisibility(View.GONE);
        } else {
            pickPrevious.setVisibility(View.VISIBLE);
        }
    }

    public void initialiseArrayList() {
        shdlModelArrayList = new ArrayList<ScheduleModel>();
    }

    /**
     * Keeps each slot's raw StartTime/EndTime and also their hh:mm:aa forms. optString yields ""
     * for a missing key, and parsing that throws a ParseException, which the caller's catch
     * handles.
     */
    private ScheduleModel getModelValues(JSONObject jsonObject) throws ParseException {
        // The field is reassigned on each call, so each list entry is a separate object.
        shdlModel = new ScheduleModel();
        String StartTime = gmodifyDateLayout(jsonObject.optString("StartTime"));
        String EndTime = gmodifyDateLayout(jsonObject.optString("EndTime"));
        shdlModel.setmStartTimeWithDate(jsonObject.optString("StartTime"));
        shdlModel.setmEndTimeWithDate(jsonObject.optString("EndTime"));
        shdlModel.setmStartTime(StartTime);
        shdlModel.setmEndTime(EndTime);
        shdlModel.setmDayId(jsonObject.optString("DayId"));
        shdlModel.setmTimeSlot(jsonObject.optString("Time"));
        shdlModel.setmid(jsonObject.optString("Id"));
        String selectedtime = jsonObject.optString("StartTime");
        shdlModel.setmZoneTime(Utils.getTimeZone(selectedtime));
        return shdlModel;

    }

    /**
     * Converts a server timestamp to a 12-hour clock string; for example, "...T14:30:00" becomes
     * "02:30:PM" in an English locale.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df_output = new SimpleDateFormat("hh:mm:aa");
        date = df_input.parse(inputDate);
        outputDate = df_output.format(date);
        return outputDate;
    }

    /**
     * Drops the time of day by rebuilding each date as a year-month-day string and parsing it, so
     * only calendar days are compared.
     */
    public Boolean isSamedate(Date Date1, Date Date2) throws ParseException {
        Calendar date1Cal1 = Calendar.getInstance();
        date1Cal1.setTime(Date1);
        int dayDate1Cal = date1Cal1.get(Calendar.DAY_OF_MONTH);
        int monthDate1Cal = date1Cal1.get(Calendar.MONTH);
        int yearDate1Cal = date1Cal1.get(Calendar.YEAR);

        String dayDate1String = String.valueOf(dayDate1Cal);
        // Calendar.MONTH is zero-based, hence +1. Single-digit parts such as month "3" still parse
        // with the yyyy-MM-dd pattern.
        String monthDate1String = String.valueOf(monthDate1Cal + 1);
        String yearDate1String = String.valueOf(yearDate1Cal);

        Calendar date2Cal2 = Calendar.getInstance();
        date2Cal2.setTime(Date2);
        int dayDate2Cal = date2Cal2.get(Calendar.DAY_OF_MONTH);
        int monthDate2Cal = date2Cal2.get(Calendar.MONTH);
        int yearDate2Cal = date2Cal2.get(Calendar.YEAR);

        String dayDate2String = String.valueOf(dayDate2Cal);
        String monthDate2String = String.valueOf(monthDate2Cal + 1);
        String yearDate2String = String.valueOf(yearDate2Cal);

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date date1 = sdf.parse(yearDate1String + "-" + monthDate1String + "-" + dayDate1String);
            Date date2 = sdf.parse(yearDate2String + "-" + monthDate2String + "-" + dayDate2String);

            System.out.println("24112015:date1" + date1);
            System.out.println("24112015:date2" + date2);

            // When the days are equal, isClickable becomes true but the grid's clickable flag is
            // left as it was.
            if (date1.equals(date2)) {
                System.out.println("24112015:date1.equals(date2)" + date1.equals(date2));
                isClickable = true;
            } else if (date1.before(date2)) {
                gridslots.setClickable(true);
                isClickable = true;
            } else if (date1.after(date2)) {
                gridslots.setClickable(false);
                isClickable = false;
            }
        } catch (ParseException exception) {
        }
        return isClickable;
    }

    /**
     * Maps DAY_OF_WEEK to 1 for Sunday through 7 for Saturday, so a Wednesday gives 4. value stays
     * 0 only if no case matches.
     */
    private int findDateId(Date date) {
        int value = 0;

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        int day = gc.get(GregorianCalendar.DAY_OF_WEEK);
        switch (day) {
            case GregorianCalendar.SUNDAY:
                value = 1;
                System.out.println("It's SUNDAY !:Value" + value);
                break;
            case GregorianCalendar.MONDAY:
                value = 2;
                System.out.println("It's MONDAY !:Value" + value);
                break;

            case GregorianCalendar.TUESDAY:
                value = 3;

                System.out.println("It's TUESDAY !:Value" + value);
                break;
            case GregorianCalendar.WEDNESDAY:
                value = 4;
                System.out.println("It's WEDNESDAY !:Value" + value);
                break;
            case GregorianCalendar.THURSDAY:
                value = 5;
                System.out.println("It's THURSDAY !:Value" + value);
                break;
            case GregorianCalendar.FRIDAY:
                value = 6;
                System.out.println("It's FRIDAY !:Value" + value);
                break;
            case GregorianCalendar.SATURDAY:
                value = 7;
                System.out.println("It's SATURDAY !:Value" + value);
                break;
        }
        System.out.println("RETURNING VALUE:Value" + value);
        return value;
    }

}
