/*
 * Fetches the signed-in user's health conditions each time the screen resumes and shows them in a
 * list, or an empty-state panel with its own add button when there are none. onResume checks
 * connectivity and calls getHealthListApi, whose success handler parses a JSON array, switches
 * visibility of the list, scroll view, empty panel, add icon and action bar, and builds one model
 * per element through getModelValues before setAdaper binds them. Because the fetch runs on every
 * resume, coming back from the add, detail or edit screens reloads the list. isHCListEmpty records
 * whether the last load was empty, as "true" or "false".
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.HealthConditionListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.InternetManager.ResponseListener;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HealthConditionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthConditionListActivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {
	private Activity mActivity;
	private RelativeLayout relAdd;
	private RelativeLayout mHeader;
	private ListView lstMenus;
	private ScrollView scrollView;
	HealthConditionModel healthConditionModel;
	HealthConditionListAdapter healthConditionListAdapter;
	private RelativeLayout scrollView2;
	/**
	 * Static, so it is shared by every instance and readable from other classes; stays "true"
	 * until a non-empty list loads.
	 */
	public static String isHCListEmpty = "true";
	private Button btnAdd;
	/**
	 * Replaced with a new list on each successful response, so reloads do not append duplicates.
	 */
	private ArrayList<HealthConditionModel> healthConditionModelArrayList;
	ImageView imgback;
	/**
	 * Set in setActionBar and toggled in responseSuccess; onCreate runs setActionBar before
	 * onResume starts the request, so it is set by then.
	 */
	ImageView imgViewRight;
	private HeaderManager mHeaderManager;
	private ImageView mAddButton;
	private ImageView mBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout resource as the edit screen; this activity uses its list, scroll and
		// empty-state views.
		setContentView(R.layout.activity_healthcondition);
		mActivity = this;
		initialiseUI();
		setActionBar();
	}

	/**
	 * Method to intialise widgets
	 */
	private void initialiseUI() {
		lstMenus = (ListView) findViewById(R.id.lstMenus);
		scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		imgback = (ImageView) findViewById(R.id.imgback);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView
				.setText(getResources().getString(R.string.health_conditions));

		// Back arrow inside the layout, separate from the one in the custom header.
		imgback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				HealthConditionListActivity.this.finish();

			}
		});

	}

	/**
	 * Method to change actionBar
	 */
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
		imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		imgViewRight.setBackgroundResource(R.drawable.add);
		imgViewRight.setVisibility(View.VISIBLE);

		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The header add icon opens the add screen without extras.
		imgViewRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(HealthConditionListActivity.this,
						AddHealthConditionActivity.class);
				startActivity(mIntent);

			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Added to hit api to get Health Condition List.
	 */
	private void getHealthListApi() {

		// The user id travels in the query string of a GET-style request.
		InternetManager manager = new InternetManager("https://healthapi.example/api/Settings/HealthConditionList"
				+ "?userId=" + PrefernceManager.getSignUpUserId(mActivity));
		manager.getResponse(mActivity, new ResponseListener() {

			@Override
			public void responseSuccess(String successResponse) {

				// A fresh list per response, so each load replaces the previous rows.
				healthConditionModelArrayList = new ArrayList<HealthConditionModel>();
				System.out.println("Response:" + successResponse);

				try {
					JSONArray jsonArray = new JSONArray(successResponse);
					// Empty array: show the empty panel, hide the scroll view and add icon, and
					// hide the whole action bar, leaving btnAdd as the way to add.
					if (jsonArray.length() == 0) {
						isHCListEmpty = "true";
						System.out.println("hey!" + isHCListEmpty);
						scrollView2.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						imgViewRight.setVisibility(View.GONE);
						getSupportActionBar().hide();

						// btnAdd gets its listener only here, so it only responds after an empty
						// load has been seen.
						btnAdd.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent mIntent = new Intent(
										HealthConditionListActivity.this,
										AddHealthConditionActivity.class);
								startActivity(mIntent);

							}
						});

					} else {
						// Shown again because an earlier empty load may have hidden it.
						getSupportActionBar().show();
						isHCListEmpty = "false";
						System.out.println("hey!" + isHCListEmpty);
						lstMenus.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						scrollView2.setVisibility(View.GONE);
						imgViewRight.setVisibility(View.VISIBLE);
						// Each element becomes one model in the order the server sent it; one
						// element that is not an object aborts the whole load into the catch.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							healthConditionModelArrayList
									.add(getModelValues(jsonObject));
						}
						setAdaper();

					}

				} catch (Exception e) {
					Toast.makeText(mActivity,
							getResources().getString(R.string.health_erroemsg),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				// Request failure shows the common error and leaves the visible state unchanged.
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Builds a health condition model from a JSON object
	 */
	private HealthConditionModel getModelValues(JSONObject jsonObject) {

		// Creates a new instance per call, so each list entry is a separate object even though the
		// field is reassigned each time; missing keys become empty strings through optString.
		healthConditionModel = new HealthConditionModel();
		healthConditionModel.setmId(jsonObject.optString("ConditionId"));
		healthConditionModel.setmName(jsonObject.optString("Name"));
		healthConditionModel.setmDiagnosedDate(jsonObject
				.optString("DiagnosedOn"));
		healthConditionModel.setmNotes(jsonObject.optString("Notes"));
		healthConditionModel.setmStatus(jsonObject.optString("Status"));
		healthConditionModel.setmTreatedDoctor(jsonObject
				.optString("TreatedBy"));

		return healthConditionModel;
	}

	/**
	 * Method to set list adapter to the health list view
	 */
	private void setAdaper() {
		// A new adapter over the new list on every load, rather than updating the old one.
		healthConditionListAdapter = new HealthConditionListAdapter(mActivity,
				healthConditionModelArrayList);
		lstMenus.setAdapter(healthConditionListAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, which is what refreshes the list
		// after edits or deletions.
		if (Utils.checkInternetConnection(mActivity)) {
			getHealthListApi();
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.common_error_msg),
					Toast.LENGTH_LONG).show();
		}

	}
}
