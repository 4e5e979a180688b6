/*
 * Shows one medical service's details, all passed in through the launching intent, and lets the
 * user go on to book an appointment. onCreate reads every extra into string fields first. It then
 * binds the views, builds the custom action bar and finally fills the views, so initialiseUI and
 * setValues can rely on the fields already being set. The appointment button forwards the hospital
 * and country ids to LocationAppoinment, with a flag asking it to fetch a schedule.
 */
package com.prinotro.kihmarl.activities.medicalservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.LocationAppoinment;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;

public class MedicalSErvicesDeatilActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

	private Activity mActivity;
	private ImageView imageView;
	TextView txtCost;
	private TextView txtDescription;
	private ProgressBar progressBar;

	/**
	 * All of these are filled from intent extras in getIntentData, and none is changed afterwards.
	 */
	private String imageUrl, serviceName, serviceDescription, hospitalName, cost,sHospialID,sCountryID;
	private Button btnFixAppt;
	private TextView mTitleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicesdetail);
		mActivity=this;
		// Must run before initialiseUI, which reads cost, and before setValues, which reads the
		// image, description and name.
		getIntentData();
		initialiseUI();
		setActionBar();
		setValues();
	}

	private void initialiseUI() {
		imageView = (ImageView) findViewById(R.id.imageView);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		btnFixAppt = (Button) findViewById(R.id.btnfixapp);
		txtCost = (TextView) findViewById(R.id.txtCost);
		// This is the title view from the activity layout itself, not the one in the custom header
		// inflated in setActionBar; setValues writes the service name here.
		mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);

		// With cost "120" the view is shown with "120"; with "" it is hidden; with "0" neither
		// branch runs, so the layout's own visibility stays.
		if(!cost.equals("")){
			if(!cost.equals("0")){
				txtCost.setVisibility(View.VISIBLE);
				txtCost.setText(cost);
			}}
		else{
			txtCost.setVisibility(View.GONE);
		}
		


		btnFixAppt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(mActivity, LocationAppoinment.class);
				// The outgoing key is "hospitalid", while the incoming extra was read under
				// "hospialid"; each must match what its own receiver or sender uses.
				mIntent.putExtra("hospitalid",sHospialID);
				mIntent.putExtra("countryid",sCountryID);
				mIntent.putExtra("fetchschedule", "true");
				mActivity.startActivity(mIntent);

			}
		});
	}


	private void getIntentData() {
		serviceName = getIntent().getExtras().getString("serviceName");
		serviceDescription = getIntent().getExtras().getString("servicedescription");
		imageUrl = getIntent().getExtras().getString("serviceimage");
		hospitalName = getIntent().getExtras().getString("hospitalName");
		cost = getIntent().getExtras().getString("cost");
		// The key is spelled "hospialid" to match the extra set by the pager adapter in
		// MedicalServicesActivity.
		sHospialID = getIntent().getExtras().getString("hospialid");
		sCountryID = getIntent().getExtras().getString("countryid");

	}

	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		// This local variable shadows the mTitleTextView field, so the header title stays the
		// fixed services string while the service name goes to the layout's title view.
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.services));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView imgView2 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		imgView2.setVisibility(View.GONE);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	private void setValues() {
		// The image extra is a relative path, appended to the portal base address before loading.
		Utils.setImageFromUrl(mActivity,"https://portal.example/"+imageUrl,imageView,progressBar);
		// A description that is the literal text "null" is shown as blank.
		if(serviceDescription.equals("null")){
			txtDescription.setText("");
		}
		else
		{
			txtDescription.setText(serviceDescription);
		}

		mTitleTextView.setText(serviceName);
	}
}
