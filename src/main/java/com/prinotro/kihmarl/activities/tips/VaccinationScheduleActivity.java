/*
 * Lets the user save a child's name and date of birth, then shows the child's vaccination
 * schedule. The date field opens a date picker capped at today. Save checks both fields, parses
 * the date, and stores the name, the text date and the date in milliseconds through
 * PrefernceManager. showSchedule pairs two string arrays by index into models, hides the entry
 * form, and passes the items with the stored birth date to VaccinationScheduleAdapter. On later
 * launches a stored non-zero birth date skips the form.
 */
package com.prinotro.kihmarl.activities.tips;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.VaccinationScheduleAdapter;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.VaccinationScheduleModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A child's vaccination schedule: once the child's name and date of birth are saved, each vaccine of the
 * schedule is listed with the date it falls due, and the next one to come is highlighted.
 */
public class VaccinationScheduleActivity extends AppCompatActivity {
    private Activity mActivity;
    private EditText edtChildName, edtChildDob;
    private View lnrChild;
    private TextView txtChild;
    private ListView lstSchedule;
    /**
     * The picker writes text in this pattern and saveChild parses it back, so the two must stay in
     * agreement. It uses the device's default locale.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_schedule);
        mActivity = this;
        setActionBar();
        initialiseUI();
        // A stored birth date of 0 means no child has been saved yet, so the entry form stays
        // visible.
        if (PrefernceManager.getChildDobasDate(mActivity) != 0) {
            showSchedule();
        }
    }

    private void initialiseUI() {
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(R.string.tips_vaccination_schedule);
        lnrChild = findViewById(R.id.lnrChild);
        edtChildName = (EditText) findViewById(R.id.edtChildName);
        edtChildDob = (EditText) findViewById(R.id.edtChildDob);
        txtChild = (TextView) findViewById(R.id.txtChild);
        lstSchedule = (ListView) findViewById(R.id.lstSchedule);
        edtChildDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dpDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // The month is zero-based, as Calendar expects, so it passes through
                        // unchanged. The time of day stays at the current time, but the dd/MM/yyyy
                        // text drops it.
                        picked.set(year, month, day);
                        edtChildDob.setText(formatter.format(picked.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // no future dates
                dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dpDialog.show();
            }
        });
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChild();
            }
        });
    }

    private void saveChild() {
        String name = edtChildName.getText().toString().trim();
        String dob = edtChildDob.getText().toString().trim();
        // Both fields were trimmed, so input made only of spaces counts as empty.
        if (name.equals("") || dob.equals("")) {
            Utils.showtoast(mActivity, getResources().getString(R.string.vacc_enter_child));
            return;
        }
        // If parsing fails, nothing at all is stored and the same prompt is shown. On success the
        // stored value is midnight, local time, of the entered day, and the name and text date are
        // saved only after it.
        try {
            PrefernceManager.saveChildDobasDate(mActivity, formatter.parse(dob).getTime());
        } catch (Exception e) {
            Utils.showtoast(mActivity, getResources().getString(R.string.vacc_enter_child));
            return;
        }
        PrefernceManager.saveChildName(mActivity, name);
        PrefernceManager.saveChildDob(mActivity, dob);
        showSchedule();
    }

    /** Lists the schedule from the saved date of birth. */
    private void showSchedule() {
        String[] months = getResources().getStringArray(R.array.vacc_schedule_months);
        String[] vaccines = getResources().getStringArray(R.array.vacc_schedule_vaccines);
        ArrayList<VaccinationScheduleModel> items = new ArrayList<VaccinationScheduleModel>();
        // Entries are paired by index, so vacc_schedule_vaccines must have at least as many items
        // as vacc_schedule_months.
        for (int i = 0; i < months.length; i++) {
            VaccinationScheduleModel model = new VaccinationScheduleModel();
            model.setmNumberOfMonths(months[i]);
            model.setmDescription(vaccines[i]);
            items.add(model);
        }
        // The entry form is hidden once the schedule is shown. No path shown here makes it visible
        // again.
        lnrChild.setVisibility(View.GONE);
        txtChild.setText(getResources().getString(R.string.vacc_schedule_for, PrefernceManager.getChildName(mActivity),
                PrefernceManager.getChildDob(mActivity)));
        // The adapter gets the stored birth date as a Date, together with the month and vaccine
        // pairs.
        lstSchedule.setAdapter(new VaccinationScheduleAdapter(mActivity,
                new Date(PrefernceManager.getChildDobasDate(mActivity)), items));
    }

    public void setActionBar() {
        // Turns off the default home and up affordances, so the custom header's back image is the
        // only way back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_tips));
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
