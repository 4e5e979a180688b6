/*
 * Fetches the signed-in patient's appointments and keeps those whose Type is "2". It binds them to
 * the list through AppoinmentListAdapter, tagged "call". The fetch runs from onResume, so it fires
 * on first open and again on every return, such as after booking on NewCallSessionActivity; the
 * pull-to-refresh listener runs it too, and both paths share getCallListApi. Each successful reply
 * builds a new adapter, so the rows shown match the latest reply, while a failed request leaves
 * the previous rows in place.
 */
package com.prinotro.kihmarl.activities.callspecialist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.AppoinmentListAdapter;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.AppoinmentModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * My audio-call appointments (type 2); a row opens the appointment's details, where an approved call can be joined;
 * the header's "+" books another; a pull reloads the list.
 */
public class CallSessionListActivity extends AppCompatActivity {

    /**
     * Kept as the context for the listeners and request callbacks, where "this" would name the
     * anonymous class.
     */
    private Activity mActivity;
    private ListView lstMenus;
    private TextView txtHint;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalservices);
        mActivity = this;
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        txtHint = (TextView) findViewById(R.id.txtHint);
        // The layout is shared with other list screens; its load-more control is hidden because
        // this screen never fetches further pages.
        findViewById(R.id.txtLoadMore).setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with the same request; both reply callbacks turn the spinner off, so it
                // stops whether the call succeeds or fails.
                getCallListApi();
            }
        });
        ((TextView) findViewById(R.id.custom_header_title_text)).setText(R.string.appoinments);
        // Custom views only show in the action bar once this is enabled; the view itself is
        // attached at the end of onCreate.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        ((TextView) mCustomView.findViewById(R.id.custom)).setText(getResources().getString(R.string.appoinments));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgViewRight.setBackgroundResource(R.drawable.add);
        imgViewRight.setVisibility(View.VISIBLE);
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new booking appears on return because onResume reloads the list.
                startActivity(new Intent(mActivity, NewCallSessionActivity.class));
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, since onResume follows onCreate, so onCreate needs no fetch of
        // its own.
        getCallListApi();
    }

    private void getCallListApi() {
        // The patient id comes from the saved sign-up id; the request already asks for type 2, and
        // the reply is filtered again below.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentList?PatientId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=2&count=0");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                swipeRefreshLayout.setRefreshing(false);
                ArrayList<AppoinmentModel> calls = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // Only rows whose Type reads "2" are kept; optString gives an empty string
                        // for a missing key, so such rows are dropped. For a reply with types 2,
                        // 1, 2, two rows are listed.
                        if (o.optString("Type").equals("2")) {
                            calls.add(getModelValues(o));
                        }
                    }
                } catch (Exception e) {
                    // not a list: nothing to show
                }
                // If parsing fails part-way, the rows read before the failure are still shown; if
                // none were read, the hint appears instead.
                txtHint.setVisibility(calls.isEmpty() ? View.VISIBLE : View.GONE);
                // an empty list leaves no old rows beside the hint
                if (!calls.isEmpty()) {
                    lstMenus.setAdapter(new AppoinmentListAdapter(mActivity, calls, "call"));
                } else {
                    lstMenus.setAdapter(null);
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Only the spinner stops; the list keeps what the last successful reply put there,
                // and no message is shown.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Copies each field as a string; optString yields an empty string for a missing key, so an
     * absent key never leaves a field null.
     */
    private AppoinmentModel getModelValues(JSONObject o) {
        AppoinmentModel model = new AppoinmentModel();
        model.setId(o.optString("AppointmentId"));
        model.setmPatientRecordId(o.optString("PatientRecordId"));
        model.setmDepartmentId(o.optString("DepartmentId"));
        model.setmDoctor(o.optString("Doctor"));
        model.setmDoctorId(o.optString("DoctorId"));
        model.setmStatus(o.optString("Status"));
        model.setmAppointmentStatus(o.optString("AppointmentStatus"));
        model.setmDepartmentName(o.optString("DepartmentName"));
        model.setmType(o.optString("Type"));
        model.setmDayId(o.optString("DayId"));
        model.setmStartTime(o.optString("StartTime"));
        model.setmEndTime(o.optString("EndTime"));
        model.setmAppointmentDate(o.optString("AppointmentDate"));
        model.setmReason(o.optString("Reason"));
        model.setmHospitalName(o.optString("HospitalName"));
        model.setmCountryName(o.optString("CountryName"));
        model.setmOrderId(o.optString("OrderId"));
        model.setmPaymentDateTime(o.optString("PaymentDateTime"));
        model.setmAmount(o.optString("Amount"));
        model.setmPaymentStatus(o.optString("PaymentStatus"));
        model.setmPaymentId(o.optString("PaymentId"));
        model.setmDuration(o.optString("Duration"));
        model.setmIsTestcall(o.optString("IsTestcall"));
        model.setmIsfreecall(o.optString("IsFreecall"));
        return model;
    }
}
