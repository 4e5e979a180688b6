/*
 * Shows the six stored contact fields as read-only text, taking each value from PrefernceManager
 * and showing empty text when the stored value is blank. The displayed data comes only from
 * preferences, so the screen reflects what the add screen last saved after a successful server
 * reply. The custom action bar has two icons. The back arrow hides the keyboard and closes the
 * screen. The edit icon opens AddContactActivity and closes this screen, so this screen is rebuilt
 * from preferences only when it is started again.
 */
package com.prinotro.kihmarl.activities.contactme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

public class ContactDetailActivity extends AppCompatActivity {
	private TextView txtAddress1, txtStreet1, txtCity1, txtState1, txtZipCode1,txtMobile1;
	/**
	 * Stores this activity so the click listeners can use it as a Context, where `this` would name
	 * the listener.
	 */
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactdetail);
		mActivity = this;
		// Runs before setActionBar, but the two are independent: this one fills the layout's
		// views, and the other inflates a separate header view.
		initialiseUI();
		setActionBar();
	}

	private void initialiseUI() {
		txtAddress1 = (TextView) findViewById(R.id.txtAddress1);
		txtState1 = (TextView) findViewById(R.id.txtState1);
		txtCity1 = (TextView) findViewById(R.id.txtCity1);
		txtStreet1 = (TextView) findViewById(R.id.txtStreet1);
		txtZipCode1 = (TextView) findViewById(R.id.txtZipCode1);
		txtMobile1 = (TextView) findViewById(R.id.txtMobile1);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.contact_me));
		
		// Each check reads the preference once to test it and again to display it. A blank stored
		// value leaves the view with empty text.
		if(!PrefernceManager.getContactAddress(mActivity).equals("")){
			txtAddress1.setText(PrefernceManager.getContactAddress(mActivity));
		}
		else{
			txtAddress1.setText("");
		}
		if(!PrefernceManager.getStreetAddress(mActivity).equals("")){
			txtStreet1.setText(PrefernceManager.getStreetAddress(mActivity));
		}
		else{
			txtStreet1.setText("");
		}
		if(!PrefernceManager.getCityAddress(mActivity).equals("")){
			txtCity1.setText(PrefernceManager.getCityAddress(mActivity));
		}
		else{
			txtCity1.setText("");
		}
		if(!PrefernceManager.getStateAddress(mActivity).equals("")){
			txtState1.setText(PrefernceManager.getStateAddress(mActivity));
		}
		else{
			txtState1.setText("");
		}
		if(!PrefernceManager.getZipAddress(mActivity).equals("")){
			txtZipCode1.setText(PrefernceManager.getZipAddress(mActivity));
		}
		else{
			txtZipCode1.setText("");
		}
		if(!PrefernceManager.getMobileAddress(mActivity).equals("")){
			txtMobile1.setText(PrefernceManager.getMobileAddress(mActivity));
		}
		else{
			txtMobile1.setText("");
		}
		
		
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
		ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
		imgViewRight.setBackgroundResource(R.drawable.edit_icon);
		// Starts the editor and then finishes this activity, so leaving the editor returns to
		// whatever screen was below this one, not to this screen.
		imgViewRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent mIntent = new Intent(mActivity, AddContactActivity.class);
				mActivity.startActivity(mIntent);
				ContactDetailActivity.this.finish();
			}
		});
	
		// Hides the keyboard before closing, as the back arrow on the add screen does.
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				ContactDetailActivity.this.finish();
			}
		});
		 getSupportActionBar().setCustomView(mCustomView);
		 getSupportActionBar().setDisplayShowCustomEnabled(true);
	}
	
	
}
