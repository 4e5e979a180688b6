/*
 * Edits an existing contact that arrives as a serialized ContactMeModel under the extra key
 * "model", using the same activity_contact layout as the add screen. onCreate binds the views and
 * the Save and Cancel handlers first. getIntentData then copies the model's six fields into the
 * form, and a custom action bar with a back arrow is installed last. Save requires all six trimmed
 * fields to be non-empty before editContactApi posts them, with the model's id as the ContactId. A
 * successful reply shows a toast and closes the screen, and nothing is written to preferences
 * here.
 */
package com.prinotro.kihmarl.activities.contactme;

import android.app.Activity;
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
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.ContactMeModel;

import org.json.JSONObject;

public class EditContactActivity extends ActionBarActivity implements APIConstants,JsonTagConstants {

	/**
	 * Typed as TextView. The add screen casts the view with this id to Button, and that view still
	 * passes this cast because Button extends TextView.
	 */
	private TextView txtCancel;

	private EditText edtAddress, edtStreet, edtCity, edtState, edtZipCode,edtMobile;;
	private Button btnSave;
	private Activity mActivity;
	/**
	 * Holds the contact being edited. Its id becomes the ContactId in the request, so
	 * getIntentData must have set it before Save can post.
	 */
	private ContactMeModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		mActivity = this;
		initialiseUI();
		// Must come after initialiseUI, because it writes into the EditText fields that
		// initialiseUI binds.
		getIntentData();
		setActionBar();
	}
	
	private void getIntentData()
	{
		// When the extra holds no model, the fields keep the text the layout gave them.
		model = (ContactMeModel)getIntent().getExtras().getSerializable("model");
		if(model != null)
		{
			edtAddress.setText(model.getmAddress());
			edtStreet.setText(model.getmStreet());
			edtCity.setText(model.getmCity());
			edtState.setText(model.getmState());
			edtZipCode.setText(model.getmZipCode());
			edtMobile.setText(model.getmMobile());
		}
	}

	private void initialiseUI() {
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtStreet = (EditText) findViewById(R.id.edtStreet);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtState = (EditText) findViewById(R.id.edtVerifyCode);
		edtZipCode = (EditText) findViewById(R.id.edtZipCode);
		edtMobile = (EditText) findViewById(R.id.edtMobile);
		txtCancel = (TextView) findViewById(R.id.btnCancel);
		btnSave = (Button) findViewById(R.id.btnSave);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.contact_me));
		
		
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any field that is blank after trimming shows the warning toast. editContactApi
				// is reached only when all six fields are filled, and it sends the untrimmed text.
				if (edtAddress.getText().toString().trim().equals("") || edtState.getText().toString().trim().equals("") 
						|| edtCity.getText().toString().trim().equals("") || edtStreet.getText().toString().trim().equals("")
						|| edtZipCode.getText().toString().trim().equals("") || edtMobile.getText().toString().trim().equals("")) {
					Toast.makeText(mActivity, getResources().getString(R.string.contact_warningmsg), Toast.LENGTH_LONG).show();
				} else {
					editContactApi();
				}

			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				EditContactActivity.this.finish();
			}
		});

	}
	
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.contact_detail));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				EditContactActivity.this.finish();
			}
		});
		 getSupportActionBar().setCustomView(mCustomView);
		 getSupportActionBar().setDisplayShowCustomEnabled(true);
		
	}
	
	
	/**
	 * Posts the edited contact with keys and values paired by index: ContactId comes from
	 * model.getmId, UserId from the stored sign-up id, and the remaining six entries from the
	 * fields in key order.
	 */
	private void editContactApi()
	{
		
		InternetManager mInternetManager = new InternetManager("https://api.example/api/Settings/EditContact");
		String[] key_array = { "ContactId", "UserId", "Address", "Street", "City", "State", "Zip", "MobileNumber" }; 
		String[] value_array = {model.getmId(),PrefernceManager.getSignUpUserId(mActivity),edtAddress.getText().toString(),edtStreet.getText().toString(),
				edtCity.getText().toString(),edtState.getText().toString(),edtZipCode.getText().toString(),edtMobile.getText().toString()};
		
		mInternetManager.getResponsePOST(mActivity, key_array, value_array, new InternetManager.ResponseListener() {
			
			@Override
			public void responseSuccess(String responseString) {
				System.out.println("10072015:API Response::"+responseString);
				try {
					JSONObject mJsonObject1 = new JSONObject(responseString);
					// optString returns "" when Message is missing, so the reply must carry
					// Message equal to Success, ignoring case, for the screen to close.
					String mResponseMessage = mJsonObject1.optString("Message");
					if (mResponseMessage.equalsIgnoreCase("Success")) {
						
						Toast.makeText(mActivity, getResources().getString(R.string.surgery_successeditmsg), Toast.LENGTH_LONG).show();
							
							 finish();
					} else {
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// A reply body that cannot be parsed as JSON shows the same toast as a
					// non-success message.
					Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();

				}
			}
			
			@Override
			public void responseFailure(String responseString) {
				// A failed request shows a different message from the two error toasts above.
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
				
			}
		});
	
	}	
}
