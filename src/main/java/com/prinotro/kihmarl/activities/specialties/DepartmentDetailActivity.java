/*
 * Shows one department's details taken from the extras of the Intent that started this screen. The
 * name goes into the layout title and the custom action bar, the description into a text view, and
 * the image is loaded from a fixed host prefix plus the "Image" extra. onCreate opens the local
 * MedienDB and onDestroy closes it, so the database stays open for the life of the screen. The
 * "view doctors" text records a doctor status and the department name in PrefernceManager, then
 * opens DoctorsListActivity and finishes this screen. A separate request method can fetch
 * department data over the network and parse one object into a SpecialityModel field.
 */
package com.prinotro.kihmarl.activities.specialties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.doctors.DoctorsListActivity;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.SpecialityModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private TextView txtDescription;
    private ImageView imageView;
    String img;
    private ProgressBar progressBar;
    /**
     * Filled only by parseJSON, which replaces it with a new model each time a response parses;
     * tags missing from the response leave empty strings.
     */
    private SpecialityModel specialityModel;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    MedienDB db;
    TextView txtViewDoctor;
    String hospitalid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departmentdetail);
        mActivity = this;
        // Opened here and closed in onDestroy; keep both ends paired if the open call moves.
        this.db = new MedienDB(mActivity);
        this.db.open();
        // initialiseUI must run before setValues, because setValues writes into the image,
        // progress and description views that initialiseUI looks up.
        initialiseUI();
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        setActionBar();
        setValues();
    }

    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    private void initialiseUI() {
        img = getIntent().getStringExtra("Image");
        // Read from the lowercase "id" extra; it only feeds the request URL built in
        // getDepartmentDetailApi.
        hospitalid = getIntent().getStringExtra("id");
        imageView = (ImageView) findViewById(R.id.imageView);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtViewDoctor = (TextView) findViewById(R.id.txtViewDoctor);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getIntent().getExtras().getString("Name"));
        txtViewDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, DoctorsListActivity.class);
                // The preference writes happen before startActivity, so any read of them while the
                // next screen starts sees this department.
                PrefernceManager.saveDoctorStatus(mActivity, "1");
                PrefernceManager.saveDoctorValue(mActivity, getIntent().getExtras().getString("Name"));
                mIntent.putExtra("status", "department");
                mIntent.putExtra("hospitalName", getIntent().getExtras().getString("Name"));
                mIntent.putExtra("Id", getIntent().getStringExtra("Id"));
                mActivity.startActivity(mIntent);
                // Finishing removes this screen from the back stack, so leaving the doctor list
                // returns to whatever opened the department detail.
                finish();
            }
        });
    }



    /*
     * This method is used for setting action bar
     */
    public void setActionBar() {
        // Turns off the default home and up affordances; the left image of the custom header acts
        // as the back button instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(DepartmentDetailActivity.this)
                .inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getIntent().getExtras().getString("Name"));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgView2 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        // The right header image is hidden, so its click handler below only runs if the view is
        // made visible again.
        imgView2.setVisibility(View.GONE);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, DoctorsListActivity.class);
                PrefernceManager.saveDoctorStatus(mActivity, "1");
                PrefernceManager.saveDoctorValue(mActivity, getIntent().getExtras().getString("Name"));
                mIntent.putExtra("Id", getIntent().getStringExtra("Id"));
                mActivity.startActivity(mIntent);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /*
         * Method for Loading SPECIALISATION's LIST
        */
    public void getDepartmentDetailApi() {
        InternetManager manager = new InternetManager("https://api.hospital-app.example/api/Settings/DepartmentList?HospitalId=" + hospitalid);
        // A success hands the raw body to parseJSON; the failure callback does nothing.
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                parseJSON(successResponse);
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    public void parseJSON(String successResponse) {
        try {
            // Expects a single JSON object; an array or malformed body throws JSONException, which
            // is printed and leaves specialityModel as it was, since the assignment comes after.
            JSONObject jsonObject = new JSONObject(successResponse);
            specialityModel = new SpecialityModel();
            // optString returns an empty string for a missing key, so a partial object still
            // yields a model with blank fields rather than failing.
            specialityModel.setId(jsonObject.optString("Id"));
            specialityModel.setmDptTitle(jsonObject.optString("Name"));
            specialityModel.setmDptDescription(jsonObject.optString("Description"));
            specialityModel.setmDptImage(jsonObject.optString("Image"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setValues() {
        // If the "Image" extra is absent, img is null and string concatenation appends the text
        // "null" to the prefix.
        Utils.setImageFromUrl(mActivity, "https://hospital-app.example/" + img, imageView, progressBar);
        txtDescription.setText(getIntent().getStringExtra("Description"));
    }

}
