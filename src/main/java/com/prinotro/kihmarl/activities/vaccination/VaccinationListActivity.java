/*
 * Lists the vaccinations for the stored sign-up user id, or shows an empty-state layout with an
 * add button when the server returns none. The fetch runs in onResume, so the list is rebuilt each
 * time the screen returns to view, including after AddVaccinationActivity closes. onCreate must
 * run before it because the response callback relies on the views from initialiseUI and on the
 * action-bar icon from setActionBar. getModelValues turns each element of the JSON array into a
 * VaccinationModel, VaccinationListAdapter displays them, and the static isVaccineListEmpty string
 * records which case the last response was.
 */
package com.prinotro.kihmarl.activities.vaccination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.VaccinationListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.VaccinationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VaccinationListActivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {
	private ListView lstMenus;
	private Activity mActivity;
	/**
	 * Replaced with a fresh list on every successful response, so repeated resumes do not pile up
	 * duplicate rows.
	 */
	private ArrayList<VaccinationModel> vaccinationModelArrayList;
	private VaccinationModel vaccineModel;
	VaccinationListAdapter vaccinationListAdapter;

	private ImageView imageback;
	private ScrollView scrollView;
	private RelativeLayout scrollView2;
	private Button btnAdd;
	private ImageView mAddButton;
	private ImageView mBackButton;
	/**
	 * Static string holding "true" or "false", not a boolean. It starts as "true" and is set only
	 * inside the response handler, so it reflects the most recent fetch by any instance.
	 */
	public static String isVaccineListEmpty = "true";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vaccination);
		mActivity = this;
		initialiseUI();
		setActionBar();
	}

	/**
	 * Sets up the activity-layout header. Its back image finishes the screen, the same as the
	 * action-bar back icon.
	 */
	private void initialiseUI() {

		lstMenus = (ListView) findViewById(R.id.lstMenus);
		scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		btnAdd = (Button) findViewById(R.id.btnAdd);

		imageback = (ImageView) findViewById(R.id.imgback);
		final TextView mTitleTextView = (TextView) this
				.findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.vaccinations));

		imageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/***
	 * Method for intialize action bar
	 */

	private ImageView imgViewRight;

	/**
	 * The custom header replaces the default home and up buttons, which are all turned off first.
	 * The right icon opens the add screen.
	 */
	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		final View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		final TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);

		mTitleTextView
				.setText(getResources().getString(R.string.vaccinations));

		final ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);

		// Kept in a field because the response callback later shows or hides this add icon
		// depending on whether the list is empty.
		imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);
		imgViewRight.setVisibility(View.VISIBLE);
		imgViewRight.setBackgroundResource(R.drawable.add);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VaccinationListActivity.this.finish();

			}
		});

		imgViewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(VaccinationListActivity.this,
						AddVaccinationActivity.class);
				startActivity(mIntent);
			}
		});

		getSupportActionBar().setCustomView(mCustomView);

		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/***
	 * API call to fetch the vaccination list of the signed up user
	 */

	private void getVaccinationListApi() {

		// The user id comes from stored preferences, so whatever id PrefernceManager returns
		// decides whose list is fetched.
		String mUrl = "https://api.example/api/Settings/VaccinationList?userId="
				+ PrefernceManager.getSignUpUserId(mActivity);
		InternetManager mInternetManager = new InternetManager(mUrl);
		mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String successResponse) {
				vaccinationModelArrayList = new ArrayList<VaccinationModel>();
				System.out.println("Response:" + successResponse);
				try {
					JSONObject mObj;
					JSONArray mJsonArray = new JSONArray(successResponse);

					// Empty case: the empty-state layout and its button replace the list, and the
					// whole action bar is hidden, so btnAdd is the only way to add. A listener is
					// attached on each empty response, replacing the previous one.
					if (mJsonArray.length() == 0) {
						isVaccineListEmpty = "true";
						scrollView2.setVisibility(View.VISIBLE);
						imgViewRight.setVisibility(View.GONE);

						scrollView.setVisibility(View.GONE);
						getSupportActionBar().hide();
						
						btnAdd.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent mIntent = new Intent(
										VaccinationListActivity.this,
										AddVaccinationActivity.class);
								startActivity(mIntent);
							}
						});

					} else {
						// Non-empty case undoes the empty-state changes: it shows the list, the
						// add icon and the action bar again. This matters when the first record
						// has just been added and the screen resumes.
						isVaccineListEmpty = "false";
						lstMenus.setVisibility(View.VISIBLE);
						imgViewRight.setVisibility(View.VISIBLE);

						scrollView.setVisibility(View.GONE);
						scrollView2.setVisibility(View.GONE);
						getSupportActionBar().show();
						System.out.println("hey!" + isVaccineListEmpty);
						
						// Each element must be a JSON object. If any element is not, getJSONObject
						// throws and the whole result goes to the server-error toast, with nothing
						// new shown.
						for (int i = 0; i < mJsonArray.length(); i++) {
							mObj = mJsonArray.getJSONObject(i);
							vaccinationModelArrayList.add(getModelValues(mObj));
						}

						setAdaper();
					
					}

				} catch (Exception e) {
					Toast.makeText(mActivity,
							getResources().getString(R.string.servererror),
							Toast.LENGTH_LONG).show();

				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();

			}
		});
	}

	/**
	 * Builds a new adapter over the current list on every fetch, instead of notifying the old one.
	 */
	private void setAdaper() {
		vaccinationListAdapter = new VaccinationListAdapter(mActivity,
				vaccinationModelArrayList);
		lstMenus.setAdapter(vaccinationListAdapter);
	}

	/**
	 * Missing keys become empty strings through optString. The field vaccineModel gets a new
	 * instance on every call, so each list entry is a separate object.
	 */
	private VaccinationModel getModelValues(JSONObject mObj) {
		vaccineModel = new VaccinationModel();

		vaccineModel.setmId(mObj.optString("VaccinationId"));
		vaccineModel.setmDate(mObj.optString("VaccinationDate"));
		vaccineModel.setmDetails(mObj.optString("VaccinationDetails"));
		vaccineModel.setmFor(mObj.optString("VaccinationFor"));
		vaccineModel.setmLot(mObj.optString("LotNumber"));
		vaccineModel.setmName(mObj.optString("VaccinationName"));
		vaccineModel.setmNotes(mObj.optString("Notes"));
		return vaccineModel;

	}

	/**
	 * Fetching here instead of in onCreate is what refreshes the list after adding, editing or
	 * deleting on another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Utils.checkInternetConnection(mActivity)) {
			getVaccinationListApi();
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.common_error_msg),
					Toast.LENGTH_LONG).show();
		}

	}

}
