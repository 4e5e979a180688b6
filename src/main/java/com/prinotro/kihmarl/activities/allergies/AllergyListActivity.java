/*
 * Shows the signed-in user's allergies, which are fetched from the server each time the activity
 * resumes. onCreate wires the views and builds a custom action bar whose right image opens
 * AddAllergiesActivity. onResume checks connectivity and calls getAllergyListApi. On success, that
 * method parses a JSON array into AllergyModel objects through getModelValues and passes them to
 * setAdaper. An empty array instead brings up the empty-state layout, which has its own add
 * button, and hides the action bar.
 */
package com.prinotro.kihmarl.activities.allergies;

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
import com.prinotro.kihmarl.adapters.AllergyListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AllergyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class used to implement all Activity features. This also used to set data to
 * adapter.
 */
public class AllergyListActivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	/**
	 * Variables
	 */
	private AllergyListAdapter allergyListAdapter;
	private Activity mActivity;
	private ListView lstMenus;
	private ArrayList<AllergyModel> allergyModelArrayList;
	private AllergyModel allergyModel;
	private Button btnAdd;
	private RelativeLayout mHeader;
	private RelativeLayout scrollView2;
	private ScrollView scrollView;
	private HeaderManager mHeaderManager;
	private ImageView mBackButton, mAddButton;
	/**
	 * Set to "true" or "false" by each successful parse of the list response and starts as "true".
	 * Because it is public and static, it outlives any one instance of this activity and can be
	 * read without one.
	 */
	public static String isAllergyListEmpty = "true";
	private ImageView imgViewRight;
	ImageView imgBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allergies);
		// Kept so the anonymous listeners and network callbacks below have a Context to use.
		mActivity = AllergyListActivity.this;
		initialiseUI();
		// setActionBar assigns imgViewRight, and the list callback changes that view's visibility.
		// Both calls finish here, before onResume starts the request.
		setActionBar();
	}

	/**
	 * Method used to implement all UI features.
	 */
	private void initialiseUI() {
		lstMenus = (ListView) findViewById(R.id.lstMenus);
		scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		imgBack=(ImageView)findViewById(R.id.imgback);
		TextView mTitleTextView=(TextView)findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.allergy));
		// This back image is part of the content layout, separate from the one in the custom
		// action bar, and also just closes the screen.
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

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

		 mTitleTextView.setText(getResources().getString(R.string.allergy));

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);

		imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);

		imgViewRight.setBackgroundResource(R.drawable.add);

		// The add icon is visible by default. An empty list response hides it, and a non-empty one
		// shows it again.
		imgViewRight.setVisibility(View.VISIBLE);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				AllergyListActivity.this.finish();

			}
		});

		imgViewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent mIntent = new Intent(AllergyListActivity.this,
						AddAllergiesActivity.class);

				AllergyListActivity.this.startActivity(mIntent);

			}
		});

		// The inflated header replaces the default title area, so it is the only back and add
		// control while the action bar is shown.
		getSupportActionBar().setCustomView(mCustomView);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Method used for {Connect to server | get response and set list
	 * information.}
	 */
	private void getAllergyListApi() {
		// The user id saved at sign-up is appended as the userId query parameter.
		InternetManager manager = new InternetManager(
				"https://api.patientcare.example/api/Settings/AllergyList?userId="
						+ PrefernceManager.getSignUpUserId(mActivity));
		manager.getResponse(mActivity,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						// A fresh list is created for each response, so reloading on resume
						// replaces the previous entries instead of appending to them.
						allergyModelArrayList = new ArrayList<AllergyModel>();
						System.out.println("Response:" + successResponse);
						try {
							// If the body does not parse as a JSON array, a server error is
							// shown and the views keep their previous state.
							JSONArray jsonArray = new JSONArray(successResponse);
							// With no allergies, the empty-state container is shown and the scroll
							// view and action bar are hidden. The btnAdd button is then the way to
							// add an allergy.
							if(jsonArray.length()==0){
								isAllergyListEmpty="true";
								System.out.println("hey!"+isAllergyListEmpty);
								scrollView2.setVisibility(View.VISIBLE);
								imgViewRight.setVisibility(View.GONE);
								scrollView.setVisibility(View.GONE);
								getSupportActionBar().hide();
								
								// The listener is reassigned on every empty response, and each
								// assignment replaces the previous one.
								btnAdd.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent mIntent = new Intent(AllergyListActivity.this,
												AddAllergiesActivity.class);
										startActivity(mIntent);
									}
								});
							}
							else{
							      // The action bar is shown again because an earlier empty
							      // response may have hidden it.
							      getSupportActionBar().show();
							      isAllergyListEmpty="false";
								  System.out.println("hey!"+isAllergyListEmpty);
								  lstMenus.setVisibility(View.VISIBLE);
								  imgViewRight.setVisibility(View.VISIBLE);
								  scrollView.setVisibility(View.GONE);
								  scrollView2.setVisibility(View.GONE);
							// Every element must be a JSON object. Otherwise getJSONObject throws,
							// the catch shows the server error, and setAdaper is not reached.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								allergyModelArrayList
										.add(getModelValues(jsonObject));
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
						// A failed request only shows a toast, and the list keeps whatever it
						// showed before.
						Toast.makeText(mActivity,
								getResources().getString(R.string.common_error_msg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Method used for {Parse all json values| get and set data}.
	 */
	private AllergyModel getModelValues(JSONObject jsonObject) {

		// optString yields an empty string for a missing key, so absent fields never leave null in
		// the model. A new object is made per call, so earlier list items are not overwritten
		// through the shared field.
		allergyModel = new AllergyModel();
		allergyModel.setmId(jsonObject.optString("AllergyId"));
		allergyModel.setmName(jsonObject.optString("AllergyName"));
		allergyModel.setmDiagnosedDate(jsonObject.optString("DiagnosedOn"));
		allergyModel.setmMedication(jsonObject.optString("Medication"));
		allergyModel.setmNotes(jsonObject.optString("AdditionalNotes"));
		allergyModel.setmOccurence(jsonObject.optString("Occurence"));
		allergyModel.setmReaction(jsonObject.optString("Reaction"));
		allergyModel.setmTrigger(jsonObject.optString("TriggeredBy"));

		return allergyModel;
	}

	/**
	 * Method used for {set all list information to adapter}.
	 */
	private void setAdaper() {
		// A new adapter is built for each successful load.
		allergyListAdapter = new AllergyListAdapter(mActivity,
				allergyModelArrayList);
		lstMenus.setAdapter(allergyListAdapter);
	}

	/**
	 * Method used for {Resume the functionality}.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The list is re-requested on every resume, so returning from AddAllergiesActivity or
		// EditAllergiesActivity shows the server's current data.
		if (Utils.checkInternetConnection(mActivity)) {
			getAllergyListApi();
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.common_error_msg),
					Toast.LENGTH_LONG).show();
		}
	}
}
