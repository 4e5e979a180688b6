/*
 * Lists the signed-in user's emergency contacts, reloading them from the server every time the
 * activity resumes, and offers an add icon. onResume drives the flow: if the public static
 * isEmergencyListBackPressed flag is "true" it clears the flag and closes, otherwise it fetches
 * the list when a connection is available. An empty reply opens the add screen at once. A
 * non-empty reply hides the add icon, turns each JSON element into a model and shows them through
 * the adapter. Each successful fetch also writes the public static isEmergencyListEmpty flag.
 */
package com.prinotro.kihmarl.activities.emergencycontact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.EmergencyContactListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.EmergencyContactModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to Emergency Contact List
 * 
 * 
 **/
public class EmergencyContactListAcitivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	private Activity mActivity;
	private ListView lstMenus;
	private EmergencyContactListAdapter emergencyContactListAdapter;
	private ArrayList<EmergencyContactModel> emergencyContactModelArrayList;
	private ImageView mBackButton, mAddButton, imgViewRight;
	/**
	 * Tracks whether the last fetched list was empty; it starts true and is only logged.
	 */
	private Boolean isListEmpty = true;
	/**
	 * Public static strings that other classes can read or set. isEmergencyListBackPressed starts
	 * null and is checked in onResume; isEmergencyListEmpty starts "true" and is rewritten by each
	 * successful fetch.
	 */
	public static String isEmergencyListBackPressed, isEmergencyListEmpty = "true";
	/**
	 * Reused by getModelValues, which assigns a new instance on every call, so each list entry is
	 * a separate object.
	 */
	private EmergencyContactModel emergencyContactModel;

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
		// The list and the title view are both taken from this shared layout.
		setContentView(R.layout.activity_healthprofile);
		mActivity = EmergencyContactListAcitivity.this;

		// Views are found before the action bar is set up. Data is not loaded here but in
		// onResume, which also runs after onCreate.
		initialiseUI();
		setActionBar();

	}

	/**
	 * Method to find views
	 * 
	 **/
	private void initialiseUI() {

		lstMenus = (ListView) findViewById(R.id.lstMenus);
		// The screen title comes from the activity layout, while the action bar's custom view gets
		// a different string in setActionBar.
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(
				R.string.emergency_numbers));
	}

	/**
	 * Method to show custom action bar
	 * */
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false); // show or hide
																// the default
																// home button

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(
				R.string.emergency_detail));

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);

		// Kept as a field because getEmergencyListApi hides this icon once contacts exist.
		imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);
		imgViewRight.setBackgroundResource(R.drawable.add);

		System.out.println("11112015:isHCListEmpty" + isListEmpty);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// This activity is not finished, so returning from the add screen triggers onResume and a
		// fresh fetch.
		imgViewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent mIntent = new Intent(EmergencyContactListAcitivity.this,
						AddEmergencyContactActivity.class);
				startActivity(mIntent);

			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/*=========================GET EMERGENCY LIST API START===========================*/
	private void getEmergencyListApi() {
		// The signed-in user's id from preferences is the only query parameter.
		InternetManager mInternetManager = new InternetManager(
				"https://api.example/api/Settings/EmergencyNumberList?userId="
						+ PrefernceManager.getSignUpUserId(mActivity));

		mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String successResponse) {

				// A fresh list for each response keeps repeated resumes from appending duplicate
				// rows.
				emergencyContactModelArrayList = new ArrayList<>();

				System.out.println("Response:" + successResponse);
				try {
					JSONArray jsonArray = new JSONArray(successResponse);

					System.out.println("11112015:jsonArray.length()"
							+ jsonArray.length());

					// With no contacts, the add screen is opened directly and no adapter is set.
					if (jsonArray.length() == 0) {

						// Means Emergency List is empty

						isListEmpty = true;
						isEmergencyListEmpty = "true";
						System.out.println("11112015:isHCListEmpty"
								+ String.valueOf(isListEmpty));
						System.out.println("isEmergencyListEmpty:"
								+ isEmergencyListEmpty);
						Intent mIntent = new Intent(EmergencyContactListAcitivity.this,
								AddEmergencyContactActivity.class);
						startActivity(mIntent);

					}

					else {

						// Hidden only in this branch. For example, a reply with two elements hides
						// the icon and yields two models.
						imgViewRight.setVisibility(View.INVISIBLE);
						// means List is not empty

						isListEmpty = false;
						System.out.println("11112015:isHCListEmpty"
								+ String.valueOf(isListEmpty));
						isEmergencyListEmpty = "false";
						System.out.println("isEmergencyListEmpty:"
								+ isEmergencyListEmpty);

						// getJSONObject throws if an element is not an object. That lands in the
						// catch below, which shows a server error and sets no adapter.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							emergencyContactModelArrayList
									.add(getModelValues(jsonObject));
						}

						setAdaper();
					}

				} catch (Exception ex) {
					// Also reached when the reply is not a JSON array, for example a single JSON
					// object.
					Toast.makeText(mActivity,
							getResources().getString(R.string.servererror),
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void responseFailure(String failureResponse) {
				// Network-level failures reuse the same message as the offline check in onResume.
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * A new adapter is built on every successful fetch and replaces the previous one.
	 */
	private void setAdaper() {
		emergencyContactListAdapter = new EmergencyContactListAdapter(mActivity,
				emergencyContactModelArrayList);
		lstMenus.setAdapter(emergencyContactListAdapter);

	}

	/**
	 * optString returns an empty string for any missing key, so absent fields appear blank in the
	 * list and the detail screen instead of failing.
	 */
	private EmergencyContactModel getModelValues(JSONObject jsonObject) {

		emergencyContactModel = new EmergencyContactModel();

		emergencyContactModel.setmId(jsonObject
				.optString("EmergencyNumberId"));
		emergencyContactModel.setmStreet(jsonObject
				.optString("Street"));
		emergencyContactModel.setmState(jsonObject
				.optString("State"));
		emergencyContactModel.setmMobile(jsonObject
				.optString("MobileNumber"));
		emergencyContactModel.setmCity(jsonObject
				.optString("City"));
		emergencyContactModel.setmAddress(jsonObject
				.optString("Address"));
		emergencyContactModel.setmHomePhone(jsonObject
				.optString("HomePhone"));
		emergencyContactModel.setmOfficePhone(jsonObject
				.optString("OfficePhone"));
		emergencyContactModel.setmPinCode(jsonObject
				.optString("PinCode"));
		emergencyContactModel.setmRemarks(jsonObject
				.optString("Remarks"));
		emergencyContactModel.setmRelation(jsonObject
				.optString("Relation"));
		emergencyContactModel.setmName(jsonObject
				.optString("Name"));

		return emergencyContactModel;
	}

	/*=========================GET EMERGENCY LIST API END===========================*/

	/**
	 * This Method is called when activity is resumed
	 * 
	 **/

	@Override
	protected void onResume() {
		super.onResume();
		// When the flag is "true", the screen closes instead of reloading. The flag is reset first
		// so that a later instance of this list loads normally.
		if (isEmergencyListBackPressed == "true") {

			/**
			 * When a person presses back from Register Emergency Contact
			 * Activity Let's finish it
			 */
			isEmergencyListBackPressed = "false";
			finish();

		} else {
			/**
			 * Checking if network is available or not
			 */
			if (Utils.checkInternetConnection(mActivity)) {
				// The list is fetched on every resume, including the first after onCreate, so
				// additions and deletions made on other screens show up.
				getEmergencyListApi();

			} else {
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
