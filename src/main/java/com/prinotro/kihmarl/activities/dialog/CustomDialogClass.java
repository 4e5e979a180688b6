/*
 * Shows a yes/no exit prompt that, on "yes" with a connection, sends a logout request for the
 * stored signup user id and device id. A success reply whose "Message" is "Success" (any case)
 * wipes the saved profile, child, address and cached-content preferences. It then clears both
 * local databases, asks the backup service to back up again, and, if still online, opens the
 * signup screen, finishes the host activity and drops the device-admin registration. onCreate must
 * run before any click, because it opens db and builds dbMain, mDevicePolicyManager and
 * mComponentName, which the logout path uses.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.backup.BackupManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.activities.fingerprint.MyAdminReceiver;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.ovcalculator.PeriodicalDatabase;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import org.json.JSONObject;

public class CustomDialogClass extends Dialog implements
		JsonTagConstants, APIConstants, android.view.View.OnClickListener {


	public Activity mActivity;
	public Dialog d;
	public Button yes, no;
	private String userId;
    /**
     * Opened in onCreate; parseJSON clears its tables only after a successful logout reply.
     */
    MedienDB db;
	private DevicePolicyManager mDevicePolicyManager;
	private ComponentName mComponentName;
	/**
	 * Built in onCreate; handleDatabaseEdit deletes its table during logout.
	 */
	private PeriodicalDatabase dbMain;

	public CustomDialogClass(Activity a) {
		super(a);
		this.mActivity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_app_exit);
        db=new MedienDB(mActivity);
        db.open();
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		dbMain = new PeriodicalDatabase(mActivity);
		// parseJSON uses this service and mComponentName only to remove the MyAdminReceiver
		// device-admin registration after logout.
		mDevicePolicyManager = (DevicePolicyManager) mActivity.getSystemService(Context.DEVICE_POLICY_SERVICE);
		mComponentName = new ComponentName(mActivity, MyAdminReceiver.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			// When offline, the dialog shows the error toast and closes; no request is sent and
			// all stored login data stays.
			if (Utils.checkInternetConnection(mActivity)) {
				// The reply comes back through a listener after the dialog has already closed, so
				// parseJSON works through mActivity rather than the dialog's views.
				getLogoutApi();
				dismiss();
			} else {
				Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
				dismiss();
			}
			break;
		case R.id.btn_no:
			dismiss();
			break;
		default:
			break;
		}
		dismiss();
	}

	private void getLogoutApi() {
		// The user id and device id travel in the query string, not in the POST body.
		String DeviceId = Utils.getDeviceID(mActivity);
		InternetManager manager = new InternetManager("https://api.example/api/Register/LogOut"
				+ "?PatintRecordId="
				+ PrefernceManager.getSignUpUserId(mActivity)
				+ "&DeviceId=" + DeviceId);
		// The body is a single empty name/value pair; manager takes parallel arrays.
		String name[] = { "" };
		String value[] = { "" };
		manager.getResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String successResponse) {
						System.out
								.println("07122015: AppLaunch Response:"
										+ successResponse);
						// A body that is not valid JSON, or any exception thrown while clearing
						// data, is only printed, so the user stays logged in.
						try {
							JSONObject jsonObject = new JSONObject(
									successResponse);
							parseJSON(jsonObject);
						} catch (Exception e) {
							System.out.println("09122015: Exception e"
									+ e.toString());
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						System.out.println("09122015: AppLaunch Response:"
								+ failureResponse);
					}
				});
	}

	/**
	 * Returns without doing anything for null input. Because optString gives "" for a missing
	 * "Message" key, such a reply also changes nothing.
	 */
	public void parseJSON(JSONObject jsonObject) {
		if (jsonObject != null) {
			String Status = jsonObject.optString("Message");
			System.out.println("07122015:Status" + Status);
			if (Status.equalsIgnoreCase("Success")) {
				// Logged-in flag 0 marks the user as signed out before the profile fields are
				// blanked.
				PrefernceManager.saveLoggedIn(mActivity, 0);
				System.out.println("07122015:PrefernceManager.getLoggedIn(mActivity)"+ PrefernceManager.getLoggedIn(mActivity));
				PrefernceManager.saveprofile_pref_fname(mActivity, "");
				PrefernceManager.saveprofile_pref_lname(mActivity, "");
				PrefernceManager.saveprofile_pref_Pic(mActivity, "");
				PrefernceManager.saveprofile_pref_email(mActivity, "");
				PrefernceManager.saveprofile_pref_mobile_number(mActivity, "");
				PrefernceManager.saveprofile_pref_patient_recno(mActivity, "");
				PrefernceManager.saveprofile_pref_dob(mActivity, "");
				PrefernceManager.saveprofile_pref_gender(mActivity, "");
				PrefernceManager.saveprofile_pref_height(mActivity, "");
				PrefernceManager.saveprofile_pref_weight(mActivity, "");
				PrefernceManager.saveprofile_pref_nric(mActivity, "");

				PrefernceManager.saveSignUpUserId(mActivity, "");
				PrefernceManager.saveaData(mActivity, "smsTrackCode", "");
				PrefernceManager.saveaData(mActivity, "locationstatus", "");
				PrefernceManager.saveChildDob(mActivity, "");
				PrefernceManager.saveChildName(mActivity, "");
				PrefernceManager.saveChildPic(mActivity, "");
				PrefernceManager.saveChildDobasDate(mActivity, 0L);

				PrefernceManager.saveContactAddress(mActivity, "");
				PrefernceManager.saveStreetAddress(mActivity, "");
				PrefernceManager.saveCityAddress(mActivity, "");
				PrefernceManager.saveStateAddress(mActivity, "");
				PrefernceManager.saveZipAddress(mActivity, "");
				PrefernceManager.saveMobileAddress(mActivity, "");
				PrefernceManager.saveHospitalId(mActivity, "");
				PrefernceManager.saveaData(mActivity, "locationlist", "");

				PrefernceManager.saveaData(mActivity, "hoempagecontent", "");
				PrefernceManager.saveaData(mActivity, "medicalserviceslist", "");
				PrefernceManager.saveaData(mActivity, "cashpricedata", "");
				PrefernceManager.saveaData(mActivity, "claimdata", "");
				PrefernceManager.saveaData(mActivity, "eligibledata", "");
				PrefernceManager.saveaData(mActivity, "insurancepricedata", "");
				PrefernceManager.savePharmacyFormularyResponse(mActivity, "");
				PrefernceManager.saveNetwokPharmacyResponse(mActivity, "");
				PrefernceManager.savePharmacyPlanResponse(mActivity, "");

				PrefernceManager.saveaData(mActivity, "providerlatitude", "");
				PrefernceManager.saveaData(mActivity, "providerlongitude", "");
				PrefernceManager.saveaData(mActivity, "developerdetails", "");
				PrefernceManager.saveaData(mActivity, "videolist", "");

				PrefernceManager.saveaData(mActivity, "appontmetlist", "");
				PrefernceManager.saveagreementFlag(mActivity, "");
				// Local tables are cleared only after all preferences have been reset.
				db.clearTable();
				db.clearMap();
				handleDatabaseEdit();

				// Connectivity is checked again here. If it was lost, the data is already wiped,
				// but the user gets only a toast and stays on the current screen.
				if(Utils.checkInternetConnection(mActivity)){
					Intent i = new Intent(mActivity, SignupTabsActivity.class);
					mActivity.startActivity(i);
					mActivity.finish();
					try {
						// Any exception from removing the admin is ignored, and navigation has
						// already started before this call.
						mDevicePolicyManager.removeActiveAdmin(mComponentName);			
					}catch(Exception e) {

					}
				}else{
					Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
				}
				
			}
		}
	
	}

	private void handleDatabaseEdit() {
		dbMain.loadCalculatedData(mActivity);
		dbMain.deleteTable();
		// BackupManager.dataChanged asks the Android backup service to schedule a new backup, so
		// the emptied data replaces the saved copy.
		BackupManager bm = new BackupManager(mActivity);
		bm.dataChanged();
	}

}
