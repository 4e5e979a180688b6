/*
 * Shows one health condition read-only, with options to delete it or open it for editing. onCreate
 * reads the model passed under "model" before initialiseUI fills the fields from it, so
 * getIntentData must come first. The delete button checks connectivity, then posts to the delete
 * endpoint with the condition id in the query string and closes the screen on a "Success" reply.
 * The right header icon hands the same model to EditHealthConditionActivity and finishes this
 * screen, so it is not left beneath the edit screen.
 */
package com.prinotro.kihmarl.activities.healthcondition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.InternetManager.ResponseListener;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HealthConditionModel;

import org.json.JSONObject;

public class HealthConditionDetailActivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	private EditText edtHealth;
	private EditText edtDiagnosis;
	private EditText edtReason;
	private EditText edtStatus;
	private EditText edtTreatedBy;
	private Button btnDelete;
	private Activity mActivity;
	/**
	 * Filled in getIntentData and used for the field values, the delete request's id and the
	 * handoff to the edit screen.
	 */
	private HealthConditionModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helthconditiondetail);
		mActivity = this;
		// Must precede initialiseUI, which reads model to fill the fields.
		getIntentData();
		initialiseUI();
		setActionBar();
	}

	/**
	 * Method to get model data from previous activity
	 */
	private void getIntentData() {
		model = (HealthConditionModel) getIntent().getExtras().getSerializable(
				"model");
	}

	/**
	 * Method to intialize widgets
	 */
	private void initialiseUI() {
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView
				.setText(getResources().getString(R.string.detial_condition));
		edtHealth = (EditText) findViewById(R.id.edtHealth);
		edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
		edtReason = (EditText) findViewById(R.id.edtReason);
		edtStatus = (EditText) findViewById(R.id.edtStatus);
		edtTreatedBy = (EditText) findViewById(R.id.edtTreatedBy);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		// Only the name field is disabled here; the other fields keep their state from the layout.
		edtHealth.setEnabled(false);
		// With no model the fields keep their layout contents.
		if (model != null) {
			// Shown as dd-MM-yyyy with dashes, unlike the dd/MM/yyyy used on the edit screen.
			edtDiagnosis.setText(Utils.dateFormatConversion(model
					.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss",
					"dd-MM-yyyy"));
			edtReason.setText(model.getmNotes());
			edtTreatedBy.setText(model.getmTreatedDoctor());
			edtHealth.setText(model.getmName());
			edtStatus.setText(model.getmStatus());
		}
		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion is attempted only when a connection is available.
				if (Utils.checkInternetConnection(mActivity)) {
					deleteHealthConditionAPI();
				} else {
					Toast.makeText(
							mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(
				R.string.health_conditions));
		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		// The right header icon becomes the edit button on this screen.
		ImageView imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		imgViewRight.setBackgroundResource(R.drawable.edit_icon);
		imgViewRight.setVisibility(View.VISIBLE);

		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		imgViewRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passed on under the same "model" key that EditHealthConditionActivity reads.
				bundle.putSerializable("model", model);
				Intent mIntent = new Intent(mActivity,
						EditHealthConditionActivity.class);
				mIntent.putExtras(bundle);
				mActivity.startActivity(mIntent);

				// Finishing after startActivity removes this screen, so back from the edit screen
				// returns past it.
				finish();

			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Hits the delete health condition API
	 */
	private void deleteHealthConditionAPI() {
		// Create an instance of internet manager to perform http requests.
		InternetManager manager = new InternetManager("https://healthapi.example/api/Settings/DeleteHealthCondition"
				+ "?conditionId=" + model.getmId());

		// The body holds one empty name/value pair because the condition id travels in the URL.
		String[] name = { "" };
		String[] value = { "" };

		manager.getResponsePOST(mActivity, name, value,
				new ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						System.out
								.println("23072015:delete API Response::" + successResponse);
						try {

							JSONObject jsonObject = new JSONObject(
									successResponse);
							// A missing Message yields an empty string from optString and so shows
							// the error toast.
							if (jsonObject.optString("Message")
									.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_successdeletemsg),
										Toast.LENGTH_LONG).show();
								// Closes only on success; HealthConditionListActivity refetches in
								// onResume, so a deleted item drops out there.
								finish();
							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						// Request failure reuses the medicine_errormsg string.
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();

					}
				});

	}

}
