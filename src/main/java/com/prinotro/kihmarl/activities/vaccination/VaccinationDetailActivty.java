/*
 * Shows one vaccination record received through the launching Intent, lets the user delete it on
 * the server, or opens it for editing. onCreate reads the record first, then fills the fields from
 * it, then builds a custom action bar whose left icon closes the screen and whose right icon
 * passes the same record to EditVaccinationActivity. Delete runs only after a connectivity check.
 * The server reply is read as a JSON object, and a "Message" of "Success" closes the screen.
 */
package com.prinotro.kihmarl.activities.vaccination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.VaccinationModel;

import org.json.JSONObject;

public class VaccinationDetailActivty extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	/**
	 * Record being shown, set once by getIntentData. It is also what the edit icon forwards and
	 * what supplies the id for the delete request.
	 */
	private VaccinationModel model;
	private EditText edtName, edtTakenOn, edtVaccineName, edtVaccineDetail,
			edtLot, edtReason;
	private Button btnDelete;
	private Activity mActivity;

	/**
	 * getIntentData must come before initialiseUI, because initialiseUI copies the model into the
	 * fields and skips that step while model is still null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_vaccinationdetail);
		this.mActivity = this;
		getIntentData();
		initialiseUI();
		setActionBar();
	}

	/**
	 * Binds the form fields and the delete button, then fills the fields from the model. The title
	 * text view here is in the activity layout, which is separate from the action-bar title set in
	 * setActionBar.
	 */
	private void initialiseUI() {
		this.edtName = (EditText) this.findViewById(R.id.edtName);
		this.edtTakenOn = (EditText) this.findViewById(R.id.edtTakenOn);
		this.edtVaccineName = (EditText) this.findViewById(R.id.edtVaccineName);
		this.edtVaccineDetail = (EditText) this
				.findViewById(R.id.edtVaccineDetail);
		this.edtLot = (EditText) this.findViewById(R.id.edtLot);
		this.edtReason = (EditText) this.findViewById(R.id.edtReason);

		this.btnDelete = (Button) this.findViewById(R.id.btnDelete);

		this.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a connection the request is never built and only the common error toast
				// is shown.
				if (Utils.checkInternetConnection(mActivity)) {

					deleteVaccinationAPI();
				} else {
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}

			}
		});

		// With a null model the fields keep their layout defaults, but the delete button is still
		// wired up above.
		if (model != null) {

			this.edtName.setText(model.getmFor());
			this.edtVaccineName.setText(model.getmName());
			this.edtVaccineDetail.setText(model.getmDetails());
			this.edtLot.setText(model.getmLot());
			this.edtReason.setText(model.getmNotes());
			// The stored date-time pattern is rewritten as day-month-year, so the time part is not
			// shown in this field.
			this.edtTakenOn.setText(Utils.dateFormatConversion(
					model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));

		}

		final TextView mTitleTextView = (TextView) this
				.findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(
				R.string.tips_view_vacc_details));
	}

	/**
	 * The record must arrive as a Serializable extra under the key "model", the same key the edit
	 * icon uses when passing it on.
	 */
	private void getIntentData() {
		this.model = (VaccinationModel) this.getIntent().getExtras()
				.getSerializable("model");
	}

	/***
	 * Method for intialize action bar
	 */

	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		final View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		final TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);

		mTitleTextView.setText(getResources().getString(
				R.string.tips_vaccination_schedule));

		final ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);

		final ImageView imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);

		imgViewRight.setBackgroundResource(R.drawable.edit_icon);
		imgViewRight.setVisibility(View.VISIBLE);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				VaccinationDetailActivty.this.finish();

			}
		});

		// Opens the edit screen with the unchanged model under the same "model" key, so the editor
		// receives what this screen showed.
		imgViewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				Intent mIntent = new Intent(mActivity,
						EditVaccinationActivity.class);
				mIntent.putExtras(bundle);
				mActivity.startActivity(mIntent);
				// This screen is closed so that leaving the editor does not return to the details
				// as they were before the edit.
				VaccinationDetailActivty.this.finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);

		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/****
	 * API call to delete the Vaccinatiojn
	 */

	private void deleteVaccinationAPI() {

		// The record is identified to the server only by model.getmId(), appended as a query
		// parameter.
		String mUrl = "https://api.example/api/Settings/DeleteVaccination?vaccinationId="
				+ model.getmId();
		InternetManager mInternetManager = new InternetManager(mUrl);

		String[] parameterNames = { "" };
		String[] parameterValue = { "" };

		// The arrays each hold a single empty string, so the POST carries no real form values; the
		// id travels in the URL.
		mInternetManager.getResponsePOST(mActivity, parameterNames,
				parameterValue, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {

						System.out.println("23072015:delete API Response::"
								+ successResponse);

						try {

							JSONObject mObj = new JSONObject(successResponse);

							// optString returns an empty string when "Message" is absent, so a
							// reply without it falls to the error toast. The match against
							// "Success" ignores case.
							if (mObj.optString("Message").equalsIgnoreCase(
									"Success")) {

								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.health_successdeletemsg),
										Toast.LENGTH_LONG).show();
								VaccinationDetailActivty.this.finish();

							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							// A reply that is not a JSON object ends here and gets the same toast
							// as a non-success message.
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String failureResponse) {

						// A failed request shows a different string resource from the parse and
						// non-success cases above.
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();

					}
				});

	}
}
