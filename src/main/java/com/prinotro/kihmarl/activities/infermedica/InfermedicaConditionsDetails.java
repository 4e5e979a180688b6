/*
 * Shows details of one condition picked on the results screen: its name, hint, severity,
 * probability bar and the answers that support or conflict with it. The intent supplies the
 * condition id and its percentage. initialiseUI draws the bar from the percentage and, when a
 * connection is present, starts a GET for the condition. That reply fills the texts and saves a
 * history row in the local database, and only then starts a POST to the explain endpoint, because
 * that request needs the id the first reply returns. The explain reply fills two lists, and the
 * find button opens the provider screen tagged with the hint.
 */
package com.prinotro.kihmarl.activities.infermedica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.providerlocation.ProviderTagActivity;
import com.prinotro.kihmarl.adapters.ConflictingAdapter;
import com.prinotro.kihmarl.adapters.SupportingAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfermedicaConditionsDetails extends ActionBarActivity implements
        APIConstants, JsonTagConstants {
    /**
     * Names from the explain reply's supporting_evidence items; recreated on each getexplainAPI
     * call.
     */
    private ArrayList<String> supportingarry;
    private ArrayList<String> conflictingarray;
    public Activity mActivity;
    private ListView lvList1;
    /**
     * Condition id from the intent extra "id", appended to the condition URL.
     */
    private String condition;
    private ListView lvList2;
    private TextView txtContent1;
    private SeekBar volume_bar;
    private TextView txtseverity;
    private TextView txtpercentage;
    /**
     * Whole-number percentage text from the intent; it must parse as an int or Integer.valueOf
     * throws in initialiseUI.
     */
    private String percentage;
    private TextView txtName;
    private TextView txtContent2;
    private TextView txtHint;
    /**
     * Id echoed back by the condition reply; null until that reply arrives, then sent as the
     * explain request's target.
     */
    private String targetID;

    private Button buttonFind;

    private MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infermedicaconditiondetails);
        mActivity = this;
        // create the database object.
        db = new MedienDB(mActivity);
        db.open();//open the db.

        initialiseUI();
        setActionBar();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    public void initialiseUI() {

        // Both extras are read as strings; a missing "percentage" gives null, and Integer.valueOf
        // on null throws NumberFormatException.
        condition = getIntent().getStringExtra("id");
        percentage = getIntent().getStringExtra("percentage");

        TextView title_text = (TextView) findViewById(R.id.custom_header_title_text);
        title_text.setText(getResources().getString(R.string.con_result));

        txtName = (TextView) findViewById(R.id.txtName);
        txtHint = (TextView) findViewById(R.id.txtName1);
        txtseverity = (TextView) findViewById(R.id.txtValue1);

        txtpercentage = (TextView) findViewById(R.id.txtValue2);
        txtContent1 = (TextView) findViewById(R.id.txtReult1);
        txtContent2 = (TextView) findViewById(R.id.txtReult2);
        volume_bar = (SeekBar) findViewById(R.id.volume_bar);
        lvList1 = (ListView) findViewById(R.id.lvlist1);
        lvList2 = (ListView) findViewById(R.id.lvlist2);
        buttonFind = (Button) findViewById(R.id.buttonFind);

        // For example a percentage of "65" shows "(65%)", sets the bar to 65 and, being at least
        // 50, picks the progress drawable; "30" picks the noprogress one.
        txtpercentage.setText("(" + percentage + "%)");
        volume_bar.setProgress(Integer.valueOf(percentage));

        if (Integer.valueOf(percentage) >= 50) {
            volume_bar
                    .setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_progress));
            // Disabled in both branches, so the bar only displays the value and cannot be dragged.
            volume_bar.setEnabled(false);
        } else {
            volume_bar
                    .setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_noprogress));
            volume_bar.setEnabled(false);
        }

        // Without a connection only a toast is shown; the texts and lists keep their layout
        // defaults and no history row is written.
        if (Utils.checkInternetConnection(mActivity)) {

            getCondtionAPI();
        } else {

            Toast.makeText(
                    mActivity,
                    getResources().getString(
                            R.string.common_error_msg), Toast.LENGTH_LONG)
                    .show();
        }


        // Sends the hint text as the provider tag; until the condition reply sets it, this is
        // whatever text the layout gives the hint view.
        buttonFind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent= new Intent(mActivity,ProviderTagActivity.class);
                mIntent.putExtra("tag",txtHint.getText().toString());
                startActivity(mIntent);
            }
        });


    }

    public void getCondtionAPI() {
        try {

            InternetManager manager = new InternetManager("https://api.infermedica.com/v2/conditions/"
                    + condition);
            manager.getResponseHeader(mActivity, new InternetManager.ResponseListener() {

                @Override
                public void responseSuccess(String successResponse) {

                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        // getString throws JSONException when a key is missing, so a reply lacking
                        // name, id, extras, hint or severity ends in the catch below. Texts
                        // already set stay set, but no history row is saved and explain is not
                        // called.
                        txtName.setText(jsonObject.getString("name"));
                        targetID = jsonObject.getString("id");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("extras");

                        txtHint.setText(jsonObject1.getString("hint"));
                        // Severity is read from the top-level object, not from extras.
                        txtseverity.setText(jsonObject
                                .getString("severity"));

                        String date = Utils.getCurrentDatewithMonth();
                        // The row stores the id, the name and severity just shown, and the current
                        // date from Utils.
                        db.insertHistory(targetID, txtName.getText().toString(), txtseverity.getText().toString(), date);

                        // Chained here rather than from initialiseUI because it needs targetID,
                        // which only this reply sets.
                        getexplainAPI();
                    } catch (Exception e) {
                        Toast.makeText(mActivity,
                                mActivity.getResources().getString(R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    // A failed condition request shows this toast and stops the chain, so neither
                    // history nor explain runs.
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.medicine_errormsg),
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {

        }
    }

    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        // The action-bar title uses qus_txt, while the header inside the content layout shows
        // con_result.
        mTitleTextView.setText(getResources().getString(R.string.qus_txt));


        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgViewRight.setBackgroundResource(R.drawable.doctorprofilegrid);
        // Kept hidden; its listener would open the provider screen with no tag.
        imgViewRight.setVisibility(View.GONE);
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent= new Intent(mActivity,ProviderTagActivity.class);
                startActivity(mIntent);

            }
        });

        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Utils.hideKeyBoard(mActivity);

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    public void getexplainAPI() {
        // Fresh lists on each call, so a repeated explain request does not append to earlier
        // names.
        supportingarry = new ArrayList<String>();
        conflictingarray = new ArrayList<String>();
        InternetManager manager = new InternetManager("https://api.infermedica.com/v2/explain");

        // Lower-cased before sending, so a stored "Male" is sent as "male".
        String mGender = PrefernceManager.getprofile_pref_gender(mActivity).toLowerCase();


        // Keys and values are paired by index, so both arrays must keep the same order and the
        // same length of four.
        String[] mKey = new String[]{"sex", "age", "target", "evidence"};
        // The evidence is the JSON text of the question screen's shared array. The age is the
        // profile's, in whole years. The sex is the profile gender, lower-cased.
        String[] mValue = new String[]{mGender, Utils.getAge(mActivity), targetID, InfermedicaQuastionActivity.evidenceArray.toString()};


        manager.getResponsePOSTHeader(mActivity, mKey, mValue,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String successResponse) {
                        System.out.println("10072015:API Response::" + successResponse);

                        try {
                            JSONObject jsonObject = new JSONObject(successResponse);
                            // getJSONArray throws when either key is absent; the catch below then
                            // leaves both lists and both headers as they were.
                            JSONArray SupportingArray = jsonObject.getJSONArray("supporting_evidence");
                            JSONArray ConflictingArray = jsonObject.getJSONArray("conflicting_evidence");

                            // Each item must be an object with a "name" string, or the loop throws
                            // into the same catch.
                            for (int i = 0; i < SupportingArray.length(); i++) {
                                JSONObject ApiObject = SupportingArray.getJSONObject(i);
                                supportingarry.add(ApiObject.getString("name"));


                            }

                            for (int i = 0; i < ConflictingArray.length(); i++) {
                                JSONObject ApiObject = ConflictingArray.getJSONObject(i);
                                conflictingarray.add(ApiObject.getString("name"));


                            }


                            // An empty result hides its header text instead of showing a header
                            // over an empty list.
                            if (!supportingarry.isEmpty()) {

                                SupportingAdapter adapter = new SupportingAdapter(mActivity, supportingarry);
                                lvList1.setAdapter(adapter);
                                Utils.setListViewHeightBasedOnChildren(lvList1);

                            } else {
                                txtContent1.setVisibility(View.GONE);
                            }

                            if (!conflictingarray.isEmpty()) {

                                ConflictingAdapter adapter = new ConflictingAdapter(mActivity, conflictingarray);
                                lvList2.setAdapter(adapter);
                                Utils.setListViewHeightBasedOnChildren(lvList2);
                            } else {
                                txtContent2.setVisibility(View.GONE);
                            }


                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // Only a failed request shows a toast; a reply that fails to parse shows
                        // nothing.
                        Toast.makeText(mActivity,
                                mActivity.getResources().getString(R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
                });
    }
}
