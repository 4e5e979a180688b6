/*
 * Shows the description of a doctor in a profile tab. The doctor id is taken from the host
 * activity's intent, and the profile is requested for that doctor together with the signed-up
 * patient id. The response is a JSON array; the "Description" of its last element goes into
 * txtDocDesc. The request is started from initialiseUI during onCreateView, so the view is bound
 * before the callback writes to it.
 */
package com.prinotro.kihmarl.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private View mRootView;
    private TextView txtDocDesc;
    /**
     * Starts empty and keeps its last value across responses, so an empty array leaves whatever
     * description was set before.
     */
    private String dec = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.activity_profiletab, container, false);
        mContext = getActivity();

        try {
            initialiseUI();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mRootView;
    }


    private void initialiseUI() throws ParseException {

        txtDocDesc = (TextView) mRootView.findViewById(R.id.txtDocDesc);

        // the doctor the screen showing this tab was opened with, as the Availability tab takes him
        String docId = mContext.getIntent().getStringExtra("DoctorId");

        getDoctorListApi(docId);


    }

    public void getDoctorListApi(String docId) {

        // docId is inserted into the query as read. A missing extra gives a null value, which
        // string concatenation turns into the text "null".
        InternetManager mInternetManager = new InternetManager("https://api.healthportal.example/api/Settings/DoctorProfile?DoctorId="+docId+"&PatientRecordId="+PrefernceManager.getSignUpUserId(mContext));
        mInternetManager.getResponseNoProgressBar(mContext, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {

                try {

                    JSONArray jsonArray = new JSONArray(successResponse);

                    if (jsonArray.length() == 0) {
                        System.out.println("11112015:NO DOCTORS FOUND");
                    }
                    // Each iteration overwrites dec, so with several elements only the last
                    // element's Description is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        dec = jsonObject.optString("Description");
                    }

                    // org.json's optString turns a JSON null into the text "null", so this check
                    // skips a null description and leaves the previous text shown.
                    if (!dec.equals("null")) {
                        txtDocDesc.setText(dec);
                    }
                } catch (Exception e) {
                    // Only parsing errors reach this toast. A failed request goes to the empty
                    // responseFailure and shows nothing.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });

    }






}
