/*
 * Lists vaccination entries, computing each due date as the birth date plus the entry's month
 * count, and colours rows by whether that date is before, on or after today. For each future row
 * getView appends a date and position record to SottList, sorts it by date and keeps the highlight
 * only if this row holds the earliest recorded date; other future rows turn light gray. Drawing
 * the last position copies the earliest recorded position to the static nextvalue. Tapping the
 * row's icon opens the appointment screen for logged-in users and otherwise shows a guest toast.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.CustomAppoinment;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.CalenderModel;
import com.prinotro.kihmarl.models.VaccinationScheduleAppoinmentModel;
import com.prinotro.kihmarl.models.VaccinationScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VaccinationScheduleAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private Integer[] mListIcons;
    private ArrayList<VaccinationScheduleModel> mListItems;
    int loggedIn;
    /**
     * Base for every due date; getView needs it to be non-null.
     */
    private Date DateOfBirth;
    private int NumberOfMonths;
    private int maxarraySize;
    /**
     * Static, so it is shared by every instance and keeps the last value written by any of them.
     */
    public static int nextvalue;
    CalenderModel calModel = new CalenderModel();
    VaccinationScheduleAppoinmentModel ap;
    /**
     * Records of future-dated rows in the order they are drawn; it is never cleared, so redrawing
     * a row appends another record for it.
     */
    private ArrayList<VaccinationScheduleAppoinmentModel> SottList = new ArrayList<VaccinationScheduleAppoinmentModel>();

    public VaccinationScheduleAdapter(Activity activity, Date Dateofbirth, ArrayList<VaccinationScheduleModel> items) {
        // Captured once; the last-row check in getView compares against this size, not the current
        // list size.
        maxarraySize = items.size();
        mActivity = activity;
        mListItems = items;
        DateOfBirth = Dateofbirth;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per row, so a recycled view is handed back only to the same position it was
     * built for.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_vacc_schedule, parent, false);
        }
        String atrNumberOfMonths = mListItems.get(position).getmNumberOfMonths();
        // The month count must parse as an integer or parseInt throws NumberFormatException. A
        // birth date of 10 Jan 2020 with "6" gives 10 Jul 2020; Calendar.add clamps the day, so 31
        // Aug 2020 plus 6 gives 28 Feb 2021.
        NumberOfMonths = Integer.parseInt(atrNumberOfMonths);
        final Calendar cal = Calendar.getInstance();
        cal.setTime(DateOfBirth);
        cal.add(Calendar.MONTH, NumberOfMonths);
        Date result = cal.getTime();

        CharSequence dayOfweek = android.text.format.DateFormat.format("EEEE", result);
        CharSequence stringMonth = android.text.format.DateFormat.format("MMM", result);
        CharSequence monthNumber = android.text.format.DateFormat.format("MM", result);
        CharSequence year = android.text.format.DateFormat.format("yyyy", result);
        CharSequence day = android.text.format.DateFormat.format("dd", result);
        TextView TvTitle = (TextView) convertView.findViewById(R.id.txtVaccTitle);
        TextView Tvmonth = (TextView) convertView.findViewById(R.id.txtVaccMonth);
        TextView Tvday = (TextView) convertView.findViewById(R.id.txtVaccDay);
        TextView TvYear = (TextView) convertView.findViewById(R.id.txtVaccYear);
        RelativeLayout relrow = (RelativeLayout) convertView.findViewById(R.id.relrow);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);


        imgIcon.setBackgroundResource(R.drawable.calendar_icon);

        imgIcon.setVisibility(View.GONE);

        TvTitle.setText(mListItems.get(position).getmDescription().trim());
        Tvmonth.setText(stringMonth);
        Tvday.setText(day);
        TvYear.setText(year);

        final Calendar cal2 = Calendar.getInstance();
        // Negative when the due instant is before now and positive when after; the time of day
        // carried by the birth date takes part.
        int comresult = cal.compareTo(cal2);

        // Runs before the current row is classified below, so the sorted list holds only records
        // added by earlier calls.
        if (position == maxarraySize - 1) {
            Collections.sort(SottList, new ScheduleDateComp());
            System.out.println("Sorted list entries: ");
            for (VaccinationScheduleAppoinmentModel e : SottList) {
                System.out.println(e);
            }

            if (SottList.size() != 0) {
                int aortlistposition = SottList.get(0).getposition();
                System.out.println("26102015:highlight position................" + aortlistposition);
                System.out.println("26102015:current position........................" + position);
                nextvalue = aortlistposition;
                // Only one row matches the position at which the highlight will be displayed
                if (position == aortlistposition) {
                    relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
                }
            }
        }


        // A due date on today's calendar day skips both branches, so the view keeps whatever
        // colours it last had.
        if (!isSameDay(cal, cal2)) {
            if (comresult < 0) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                TvTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
                Tvday.setTextColor(mActivity.getResources().getColor(R.color.black));
                Tvmonth.setTextColor(mActivity.getResources().getColor(R.color.black));
                TvYear.setTextColor(mActivity.getResources().getColor(R.color.black));
            } else if (comresult > 0) {
                ap = new VaccinationScheduleAppoinmentModel(result, position);
                SottList.add(ap);

                // Every future row is first given the highlight colour; the check below keeps it
                // only for the earliest date.
                relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));

                Collections.sort(SottList, new ScheduleDateComp());

                // Compares against the earliest future date recorded so far; rows drawn earlier
                // are not restyled when a sooner date arrives.
                if (position == SottList.get(0).getposition()) {
                    relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
                    TvTitle.setTextColor(Color.BLACK);
                    Tvday.setTextColor(Color.BLACK);
                    Tvmonth.setTextColor(Color.BLACK);
                    TvYear.setTextColor(Color.BLACK);


                } else {
                    relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.app_graylight));
                    TvTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
                    Tvday.setTextColor(mActivity.getResources().getColor(R.color.black));
                    Tvmonth.setTextColor(mActivity.getResources().getColor(R.color.black));
                    TvYear.setTextColor(mActivity.getResources().getColor(R.color.black));
                }



            }

        }

        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap, so a login after the list was drawn takes effect.
                loggedIn = PrefernceManager.getLoggedIn(mActivity);
                if (loggedIn != 0) {
                    Intent mIntent = new Intent(mActivity, CustomAppoinment.class);
                    mIntent.putExtra("mTitle", mListItems.get(position).getmDescription());
                    mIntent.putExtra("mType", "vaccine");
                    mActivity.startActivity(mIntent);
                } else {
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.alert_for_guest));
                }
            }
        });
        return convertView;
    }


    /**
     * Two calendars match when era, year and day of year are equal; the time of day is ignored and
     * a null argument gives false.
     */
    public boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }


    class ScheduleDateComp implements Comparator<VaccinationScheduleAppoinmentModel> {
        /**
         * Orders records by ascending date, so index 0 after sorting is the earliest.
         */
        public int compare(VaccinationScheduleAppoinmentModel ap1, VaccinationScheduleAppoinmentModel ap2) {
            return ap1.getDate().compareTo(ap2.getDate());
        }
    }
}
