/*
 * Shows one emergency contact as read-only text, taken from a serialized model passed in the
 * launching intent, and lets the user edit or delete it. onCreate loads the layout, finds the
 * views, fills them from the model and then installs a custom action bar. The model field is
 * shared: getIntentData sets it, the edit icon forwards it to the edit screen, and the delete
 * request reads its id. Deleting only runs when the connectivity check passes, and the screen
 * closes only when the server's Message is "Success".
 */
package com.prinotro.kihmarl.activities.emergencycontact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.EmergencyContactModel;

import org.json.JSONObject;

/**
 * Class to show the EmergencyContact detail
 * 
 * 
 **/
public class EmergencyContactDetailActivity extends AppCompatActivity
		implements APIConstants, JsonTagConstants {

	/**
	 * Kept as the context for toasts, intents and connectivity checks made inside the anonymous
	 * listeners and callbacks.
	 */
	private Activity mActivity;
	/**
	 * Filled once by getIntentData and never read back, so they act as display-only fields.
	 */
	private TextView edtName, edtRelation, edtAddress, edtStreet, edtCity,
			edtState, edtPinCode, edtMobile, edtHomePhone, edtOfficePhone,
			edtRemarks;
	private Button btnDelete;
	/**
	 * Set only from the intent extra "model"; the edit icon forwards it and the delete request
	 * takes its id from it.
	 */
	private EmergencyContactModel model;

	/**
	 * This Method is called when Activity is Created
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 * 
	 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/**
		 * Let's set the content view
		 */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergencydetail);

		mActivity = EmergencyContactDetailActivity.this;

		// Must run before getIntentData, which writes into the views found here; in the other
		// order the fields would still be null.
		initialiseUI();

		getIntentData();

		setActionBar();
	}

	/**
	 * Method used to get intent data from previous activity
	 * 
	 * */
	private void getIntentData() {
		// Uses the key "model", the same key the edit icon uses when it forwards this contact.
		model = (EmergencyContactModel) this.getIntent().getExtras()
				.getSerializable("model");

		// With no model, the fields keep their layout text and the header title is left unchanged.
		if (model != null) {
			edtName.setText(model.getmName());
			edtRelation.setText(model.getmRelation());
			edtAddress.setText(model.getmAddress());
			edtStreet.setText(model.getmStreet());
			edtCity.setText(model.getmCity());
			edtState.setText(model.getmState());
			edtPinCode.setText(model.getmPinCode());
			edtMobile.setText(model.getmMobile());
			edtHomePhone.setText(model.getmHomePhone());
			edtOfficePhone.setText(model.getmOfficePhone());
			edtRemarks.setText(model.getmRemarks());

			// This title view is looked up in the activity layout, not in the custom action bar
			// view built by setActionBar.
			TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
			mTitleTextView.setText(model.getmName());
		}
	}

	/**
	 * Method to find views and add listeners
	 * 
	 **/
	private void initialiseUI() {

		edtName = (TextView) findViewById(R.id.edtName);
		edtRelation = (TextView) findViewById(R.id.edtRelation);
		edtAddress = (TextView) findViewById(R.id.edtAddress);
		edtStreet = (TextView) findViewById(R.id.edtStreet);
		edtCity = (TextView) findViewById(R.id.edtCity);
		edtState = (TextView) findViewById(R.id.edtState);
		edtPinCode = (TextView) findViewById(R.id.edtPinCode);
		edtMobile = (TextView) findViewById(R.id.edtMobile);
		edtHomePhone = (TextView) findViewById(R.id.edtHomePhone);
		edtOfficePhone = (TextView) findViewById(R.id.edtOfficePhone);
		edtRemarks = (TextView) findViewById(R.id.edtRemarks);

		btnDelete = (Button) findViewById(R.id.btnDelete);

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When offline, only an error toast is shown and no request is sent.
				if (Utils.checkInternetConnection(mActivity)) {
					deleteEmergencyContactAPI();

				} else {
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Method to show custom action bar
	 * */
	public void setActionBar() {
		// Turns off the default home elements so that only the custom view set at the end of this
		// method is shown.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false); // show or hide
																// the default
																// home button

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView
				.setText(getResources().getString(R.string.emergency_numbers));

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);

		imgView.setBackgroundResource(R.drawable.back);

		// The back image just finishes, returning to whichever screen started this one.
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ImageView imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgViewRight.setBackgroundResource(R.drawable.edit_icon);
		imgViewRight.setVisibility(View.VISIBLE);

		// Passes the same model under the same key, then finishes so that going back from the edit
		// screen skips this screen.
		imgViewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Navigate to Edit Screen on pressing on Edit button

				Bundle mBundle = new Bundle();
				mBundle.putSerializable("model", model);
				Intent mIntent = new Intent(mActivity,
						EditEmergencyContactActivity.class);
				mIntent.putExtras(mBundle);
				mActivity.startActivity(mIntent);
				finish();

			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	// Delete this emergency contact

	private void deleteEmergencyContactAPI() {

		// The contact's id travels as a query parameter, so the POST body below carries nothing
		// needed.
		InternetManager mInternetManager = new InternetManager(
				"https://api.example/api/Settings/DeleteEmergencyNumber?emergencyNumberId="
						+ model.getmId());

		// A single empty name and value pair is passed as the request parameters.
		String param[] = { "" };
		String value[] = { "" };

		mInternetManager.getResponsePOST(mActivity, param, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {

						System.out
								.println("23072015:delete API Response::"
										+ successResponse);

						try {
							// optString returns an empty string when Message is missing, which
							// then counts as a failure.
							JSONObject jsonObj = new JSONObject(successResponse);
							String mMesage = jsonObj.optString("Message");

							// Compared without case, so "SUCCESS" also closes the screen after the
							// confirmation toast.
							if (mMesage.equalsIgnoreCase("Success")) {
								Toast.makeText(mActivity,
										getResources().getString(
												R.string.health_successdeletemsg),
										Toast.LENGTH_LONG).show();
								finish();

							} else {
								Toast.makeText(mActivity,
										getResources().getString(
												R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception ex) {
							// A response that is not a JSON object shows the same message as a
							// non-success reply.
							Toast.makeText(mActivity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						// Transport failures use a different message resource from server-side
						// rejections.
						Toast.makeText(mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

}
