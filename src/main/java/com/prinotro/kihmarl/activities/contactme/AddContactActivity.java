/*
 * Lets the user enter or change six contact fields (address, street, city, state, zip and mobile)
 * and posts them to a remote add-contact endpoint. The fields start out with values read from
 * PrefernceManager. onCreate loads the layout and calls initialiseUI, which binds the views,
 * pre-fills them and wires the Save and Cancel buttons; it then installs a custom action bar with
 * a back arrow. Save first checks that none of the six trimmed fields is empty, and then
 * addContactApi sends parallel key and value arrays through InternetManager's POST. The field text
 * is copied back into preferences and the screen closes only when the reply's Message equals
 * Success, ignoring case.
 */
package com.prinotro.kihmarl.activities.contactme;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import org.json.JSONObject;

public class AddContactActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
	private Button txtCancel;
	private EditText edtAddress, edtStreet, edtCity, edtState, edtZipCode,edtMobile;;
	private Button btnSave;
	/**
	 * Holds this activity so the anonymous listeners can pass it as the Context for toasts,
	 * preferences and keyboard hiding, because inside a listener `this` names the listener.
	 */
	private Activity mActivity;
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		mActivity = this;
		// Must follow setContentView, since every findViewById in initialiseUI searches the layout
		// set there.
		initialiseUI();
		setActionBar();
	}

	private void initialiseUI() {
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtStreet = (EditText) findViewById(R.id.edtStreet);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtState = (EditText) findViewById(R.id.edtVerifyCode);
		edtZipCode = (EditText) findViewById(R.id.edtZipCode);
		edtMobile = (EditText) findViewById(R.id.edtMobile);
		txtCancel = (Button) findViewById(R.id.btnCancel);
		btnSave = (Button) findViewById(R.id.btnSave);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Any touch on the scroll area hides the keyboard, and returning false leaves the event
		// unconsumed so the view still scrolls.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.contact_me));
		// Each field shows its stored value when that value is non-empty and is cleared otherwise.
		// Each stored value is read twice: once for the test and once to set the text.
		if(!PrefernceManager.getContactAddress(mActivity).equals("")){
			edtAddress.setText(PrefernceManager.getContactAddress(mActivity));
		}
		else{
			edtAddress.setText("");
		}
		if(!PrefernceManager.getStreetAddress(mActivity).equals("")){
			edtStreet.setText(PrefernceManager.getStreetAddress(mActivity));
		}
		else{
			edtStreet.setText("");
		}
		if(!PrefernceManager.getCityAddress(mActivity).equals("")){
			edtCity.setText(PrefernceManager.getCityAddress(mActivity));
		}
		else{
			edtCity.setText("");
		}
		if(!PrefernceManager.getStateAddress(mActivity).equals("")){
			edtState.setText(PrefernceManager.getStateAddress(mActivity));
		}
		else{
			edtState.setText("");
		}
		if(!PrefernceManager.getZipAddress(mActivity).equals("")){
			edtZipCode.setText(PrefernceManager.getZipAddress(mActivity));
		}
		else{
			edtZipCode.setText("");
		}
		if(!PrefernceManager.getMobileAddress(mActivity).equals("")){
			edtMobile.setText(PrefernceManager.getMobileAddress(mActivity));
		}
		else{
			edtMobile.setText("");
		}
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimming applies only to this check, so a mobile entry of "   " counts as blank
				// and raises the warning toast. Only a form with all six fields filled reaches
				// addContactApi, which sends the untrimmed text.
				if (edtAddress.getText().toString().trim().equals("") || edtState.getText().toString().trim().equals("") 
						|| edtCity.getText().toString().trim().equals("") || edtStreet.getText().toString().trim().equals("")
						|| edtZipCode.getText().toString().trim().equals("") || edtMobile.getText().toString().trim().equals("")) {
					Toast.makeText(mActivity, getResources().getString(R.string.contact_warningmsg), Toast.LENGTH_LONG).show();
				} else {
					addContactApi();
				}

			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AddContactActivity.this.finish();
			}
		});
		// Runs after the fill above, so its NRIC and Phone values replace whatever the zip and
		// mobile fields were just given.
		setProfileData();
	}
	
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.addcontact_detail));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				AddContactActivity.this.finish();
			}
		});
		 getSupportActionBar().setCustomView(mCustomView);
		 getSupportActionBar().setDisplayShowCustomEnabled(true);
		
	}
	
	/**
	 * Builds the request from the two arrays below, which are paired by index. For example, the
	 * eighth key, MobileNumber, goes with edtMobile's text, so changing one array without the
	 * other shifts every later pairing.
	 */
	private void addContactApi()
	{
		
		InternetManager mInternetManager = new InternetManager("https://api.example/api/Settings/AddContact");
		String[] key_array = { "ContactId", "UserId", "Address", "Street", "City", "State", "Zip", "MobileNumber" }; 
		// ContactId is sent as an empty string, and UserId comes from the stored sign-up id.
		String[] value_array = {"",PrefernceManager.getSignUpUserId(mActivity),edtAddress.getText().toString(),edtStreet.getText().toString(),
				edtCity.getText().toString(),edtState.getText().toString(),edtZipCode.getText().toString(),edtMobile.getText().toString()};
		
		mInternetManager.getResponsePOST(mActivity, key_array, value_array, new InternetManager.ResponseListener() {
			
			@Override
			public void responseSuccess(String responseString) {
				System.out.println("10072015:API Response::"+responseString);
				try {
					JSONObject mJsonObject1 = new JSONObject(responseString);
					// optString yields "" when Message is absent, so such a reply takes the error
					// branch. A body that is not JSON throws and ends in the catch, which shows
					// the same error toast.
					String mResponseMessage = mJsonObject1.optString("Message");
					if (mResponseMessage.equalsIgnoreCase("Success")) {
						
						Toast.makeText(mActivity, getResources().getString(R.string.surgery_successeditmsg), Toast.LENGTH_LONG).show();
							 // Preferences are written only after the server reports success,
							 // using the field text as it stands at that moment.
							 PrefernceManager.saveContactAddress(mActivity,edtAddress.getText().toString());
							 PrefernceManager.saveStreetAddress(mActivity,edtStreet.getText().toString());
							 PrefernceManager.saveCityAddress(mActivity,edtCity.getText().toString());
							 PrefernceManager.saveStateAddress(mActivity,edtState.getText().toString());
							 PrefernceManager.saveZipAddress(mActivity,edtZipCode.getText().toString());
							 PrefernceManager.saveMobileAddress(mActivity,edtMobile.getText().toString());
							 // The zip and mobile text are also stored under the NRIC and Phone
							 // keys, which setProfileData reads back the next time this screen
							 // opens.
							 PrefernceManager.saveaData(mActivity, "NRIC", edtZipCode.getText().toString());
							 PrefernceManager.saveaData(mActivity, "Phone", edtMobile.getText().toString());
							 finish();
					} else {
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void responseFailure(String responseString) {
				
			}
		});
	
	}
        /**
         * Copies the NRIC and Phone entries into the zip and mobile fields. It needs initialiseUI
         * to have bound edtZipCode and edtMobile first.
         */
        public void setProfileData(){
            String nric = PrefernceManager.getaData(mActivity, "NRIC");
            String phone = PrefernceManager.getaData(mActivity, "Phone");
            edtZipCode.setText(nric);
            edtMobile.setText(phone);
        }	
}
