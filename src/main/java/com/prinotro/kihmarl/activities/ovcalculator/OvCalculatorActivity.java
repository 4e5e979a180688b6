/*
 * calculate reads the date chosen in the picker and the typed cycle length, then steps forward one
 * cycle at a time for CYCLES cycles. It derives ovulation and the fertile window from each new
 * period and inserts the four timestamps per cycle into the database after deleteTable. The list
 * is never filled from these Calendars: showCycles reloads it from db.loadCalculatedData, both on
 * start, so whatever the database returns shows at once, and after each calculation. The database
 * opened in onCreate is closed in onDestroy.
 */
package com.prinotro.kihmarl.activities.ovcalculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Ovulation calculator: from the first day of the last period and the cycle length it works out, for the
 * next cycles, the next period, the ovulation day (14 days before that period) and the fertile window
 * (5 days before ovulation to the day after). The result is kept in PeriodicalDatabase.
 */
public class OvCalculatorActivity extends AppCompatActivity {
    private static final int CYCLES = 3;
    private Activity mActivity;
    private EditText edtLastPeriod, edtCycleLength;
    private ListView lstCycles;
    private PeriodicalDatabase db;
    /**
     * One formatter both writes the picked date into the field and parses it back in calculate, so
     * the two formats cannot drift apart.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ovcalculator);
        mActivity = this;
        db = new PeriodicalDatabase(mActivity);
        setActionBar();
        initialiseUI();
        showCycles();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        // The layout has its own title text besides the action bar header; both show ov_title.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(R.string.ov_title);
        edtLastPeriod = (EditText) findViewById(R.id.edtLastPeriod);
        edtCycleLength = (EditText) findViewById(R.id.edtCycleLength);
        lstCycles = (ListView) findViewById(R.id.lstCycles);
        edtLastPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dpDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // DatePicker months are zero-based, like Calendar's, so they pass straight
                        // through; the time of day stays at now, which the day-only format drops.
                        picked.set(year, month, day);
                        edtLastPeriod.setText(formatter.format(picked.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Capping the picker at today keeps the last period from lying in the future.
                dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dpDialog.show();
            }
        });
        ((Button) findViewById(R.id.btnCalculate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    private void calculate() {
        Utils.hideKeyBoard(mActivity);
        String lastPeriod = edtLastPeriod.getText().toString().trim();
        String cycleLength = edtCycleLength.getText().toString().trim();
        // Empty fields, an unparseable date or a non-numeric length all end with the same toast
        // and leave the stored cycles untouched.
        if (lastPeriod.equals("") || cycleLength.equals("")) {
            Utils.showtoast(mActivity, getResources().getString(R.string.ov_enter_details));
            return;
        }
        Calendar period = Calendar.getInstance();
        try {
            period.setTime(formatter.parse(lastPeriod));
        } catch (Exception e) {
            Utils.showtoast(mActivity, getResources().getString(R.string.ov_enter_details));
            return;
        }
        int length;
        try {
            length = Integer.parseInt(cycleLength);
        } catch (NumberFormatException e) {
            Utils.showtoast(mActivity, getResources().getString(R.string.ov_enter_details));
            return;
        }
        db.deleteTable();
        for (int i = 0; i < CYCLES; i++) {
            // period is never reset, so each pass moves one more cycle length from the entered
            // date: with 28, and the entered day as day 0, the periods fall on days 28, 56 and 84.
            // A length of 0 gives the entered date for all three.
            period.add(Calendar.DAY_OF_MONTH, length);
            // The clones keep the offsets below from moving period, which the next pass builds on.
            Calendar ovulation = (Calendar) period.clone();
            // With period on day 28, ovulation falls on day 14 and the fertile window runs from
            // day 9 to day 15.
            ovulation.add(Calendar.DAY_OF_MONTH, -14);
            Calendar fertileFrom = (Calendar) ovulation.clone();
            fertileFrom.add(Calendar.DAY_OF_MONTH, -5);
            Calendar fertileTo = (Calendar) ovulation.clone();
            fertileTo.add(Calendar.DAY_OF_MONTH, 1);
            db.insertCycle(period.getTimeInMillis(), ovulation.getTimeInMillis(), fertileFrom.getTimeInMillis(),
                    fertileTo.getTimeInMillis());
        }
        showCycles();
    }

    private void showCycles() {
        lstCycles.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1,
                db.loadCalculatedData(mActivity)));
    }

    public void setActionBar() {
        // The custom header's back image finishes the activity, standing in for the hidden home
        // and up buttons.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.ov_title));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
}
