/*
 * Entry screen that counts launches, sets a default language, and stops with a toast when there is
 * no network. When online, it starts the Firebase token service if Play Services is usable and
 * saves a device id on the first launch. A logged-in user with a stored id first has their
 * location read and their account checked through an IsActive call, whose status code decides
 * whether they stay logged in. Every path that continues ends in loadSplash, which after two
 * seconds opens the fingerprint, dashboard or landing screen and, for logged-in users, prefetches
 * two appointment lists into preferences. The static context set in onCreate lets the static
 * saveToken write preferences.
 */
package com.prinotro.kihmarl.activities.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.DeacivtedDialog;
import com.prinotro.kihmarl.activities.fingerprint.FingerPrintActivitySignUp;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.fcm.MyAndroidFirebaseInstanceIdService;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import org.json.JSONObject;

public class SplashActivity extends Activity implements APIConstants, JsonTagConstants {

	private Activity mActivity;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private static final String TAG = "SplashActivity";
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * These stay null when no location was read; postISActiveapi then sends empty lat and lng
	 * values.
	 */
	private Double latitude;
	private Double longitude;

	/**
	 * Holds the application context so the static saveToken can reach preferences without an
	 * instance; it is null until the first onCreate, and saveToken swallows any resulting
	 * exception.
	 */
	private static Context context;
	public GPSTracker gps;
	String dateCurrent;
	String currentdate;
	String valuedate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mActivity = this;
		context = getApplicationContext();

		// The counter is increased before the first-launch check below, so a fresh install reads
		// 0, saves 1, and matches the check only on that launch. A first launch without network
		// therefore never saves the device id here, and later callers fall back to
		// Utils.getDeviceID when the stored id is empty.
		PrefernceManager.saveFirstTimeLaunch(mActivity, PrefernceManager.getfirstTimeLaunch(mActivity) + 1);

		if (PrefernceManager.getLanguage(mActivity).equals("")) {
			PrefernceManager.saveLanguage(mActivity, "en-us");
		}
		if (Utils.checkInternetConnection(mActivity)) {

			// The receiver is created only on the online path; it only logs when the token-sent
			// flag in the default shared preferences is true.
			mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					// checking for type intent filter
					boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
					if (sentToken) {

						System.out.println("05012015:sentToken" + sentToken);
					}

				}
			};

			// Checking play service is available or not
			if (checkPlayServices()) {
				Intent intent = new Intent(mActivity, MyAndroidFirebaseInstanceIdService.class);
				startService(intent);
			}

			// Setting DeviceID in preferenceManager
			if (PrefernceManager.getfirstTimeLaunch(mActivity) == 1) {
				String DeviceId = Utils.getDeviceID(mActivity);
				PrefernceManager.saveDeviceID(mActivity, DeviceId);
			}
			// getCurrentLocation runs before postISActiveapi so the coordinates are set when the
			// request URL is built. If location is unavailable, a settings alert is shown and the
			// request goes out with empty coordinates.
			if (PrefernceManager.getLoggedIn(mActivity) == 1) {
				if (PrefernceManager.getSignUpUserId(mActivity).equals("")) {
					loadSplash();
				} else {
		    	getCurrentLocation();
				postISActiveapi();
				}
			} else {
				loadSplash();
			}
		} else {
			System.out.println("07122015: Not firstTimeLaunch Response:");
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Sends the device id, user id and coordinates as query parameters; the name and value arrays
	 * each hold a single empty entry.
	 */
	public void postISActiveapi(){
		Utils.getDeviceName(mActivity);
		String DeviceId = "";
		if (PrefernceManager.getDeviceID(mActivity).equals("")) {
			DeviceId = Utils.getDeviceID(mActivity);
		} else {
			DeviceId = PrefernceManager.getDeviceID(mActivity);
		}
		InternetManager manager = new InternetManager("https://api.clinic.example/api/Register/IsActive?deviceId="+DeviceId+"&PatientId="+PrefernceManager.getSignUpUserId(mActivity)+"&lat="+(latitude == null ? "" : latitude)+"&lng="+(longitude == null ? "" : longitude));
		String[] name = { "" };
		String[] value = { "" };



		manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("07122015: AppLaunch Response:" + successResponse);
				try {

					JSONObject jsonObject = new JSONObject(successResponse);
					String isActvie = jsonObject.optString("IsActive");
					// Status 1004 continues with the login intact. Status 1003 shows the
					// deactivated dialog without navigating. Status 1002 shows a toast, logs out
					// and continues. Status 1006 logs out silently and continues. Anything else,
					// including a missing key (for which optString gives ""), shows a server error
					// and leaves the splash showing.
					if(isActvie.equals("1004")) {
						loadSplash();
					}else if(isActvie.equals("1003")) {
						showDeActitedDialog(mActivity.getResources().getString(R.string.deacivted));
					}else if(isActvie.equals("1002")) {
						Toast.makeText(mActivity,mActivity.getResources().getString(R.string.deviceidnotfound),Toast.LENGTH_LONG).show();
						PrefernceManager.saveLoggedIn(mActivity,0);
						loadSplash();
					}else if(isActvie.equals("1006")) {
						PrefernceManager.saveLoggedIn(mActivity,0);
						loadSplash();
					}else {
						Toast.makeText(mActivity,mActivity.getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();
			}
		});
	}
	private void loadSplash() {
		// The login state is read when the timer fires, so a logout saved by postISActiveapi
		// before this call sends the user to LandingActivity.
		new Handler().postDelayed(new Runnable() {

				/*
		   * Showing splash screen with a timer. This will be useful when you
		   * want to show case your app logo / company
		   */

			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start your app main activity

				try {
					System.out.println("08112016 loadsplash::loggedinstatus:::"+PrefernceManager.getLoggedIn(mActivity));
					if (PrefernceManager.getLoggedIn(mActivity) == 1) {
						// The prefetch is asynchronous, and navigation below does not wait for it.
						getAppoinmentListApi(0);
						// The fingerprint screen opens only on Android 6.0 (API 23) and later, and
						// only when the stored lock value is "1"; every other logged-in case opens
						// the dashboard.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							if(PrefernceManager.getlockscreenvalue(mActivity).equals("1")){
								Intent mIntent = new Intent(SplashActivity.this, FingerPrintActivitySignUp.class);
								startActivity(mIntent);
								mActivity.finish();
							}else {
								Intent mIntent = new Intent(SplashActivity.this, DashBoardActivity.class);
								startActivity(mIntent);
								mActivity.finish();
							}
						} else {
							Intent mIntent = new Intent(SplashActivity.this, DashBoardActivity.class);
							startActivity(mIntent);
							mActivity.finish();
						}
					} else {
						// Logged-out users have the lock value reset to "0" before reaching the
						// landing screen.
						PrefernceManager.savelockscreenvalue(mActivity,"0");
						Intent mIntent = new Intent(SplashActivity.this,LandingActivity.class);
						startActivity(mIntent);
						mActivity.finish();
					}
					System.out.println(PrefernceManager.getaData(mActivity,"videocall")+"022017");
				}catch (Exception e){

				}

			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		// Registers for the "registrationComplete" local broadcast while the screen is in the
		// foreground; onPause removes the registration.
		super.onResume();

		// register GCM registration complete receiver
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	/**
	 * Returns true only on SUCCESS. A resolvable error shows the Play Services dialog, and any
	 * other error finishes the activity. Both return false, and onCreate then simply skips
	 * starting the token service.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Called without an instance, so it depends on the static context set by onCreate.
	 */
	public static void saveToken(final String token) {
		try {
			PrefernceManager.save_gcm_tocken(context, token);
		} catch (Exception e) {
		}
	}
	private void showDeActitedDialog(String message)
	{

			/* Creating an instance of the Dialog */
		DeacivtedDialog deactivatedDialog = new DeacivtedDialog(mActivity, message);
		deactivatedDialog.setCancelable(true);
		deactivatedDialog.show();
	}
	/**
	 * Fetches appointments of TypeId 1 and caches the raw reply under "appontmetlist". The video
	 * list request is issued right after this one, without waiting for its reply, and a failed
	 * request writes nothing.
	 */
	private void getAppoinmentListApi(int count) {
		InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentList"+"?PatientId="+ PrefernceManager.getSignUpUserId(mActivity)+"&TypeId=1"+"&"+"count="+count);

		manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {

				try {
					PrefernceManager.saveaData(mActivity,"appontmetlist",successResponse);
				} catch (Exception e) {
				}
			}

			@Override
			public void responseFailure(String failureResponse) {

			}
		});
		getVideoAppoinmentListApi(0);
	}
	/**
	 * Same request as getAppoinmentListApi, but with TypeId 3, cached under "videolist".
	 */
	private void getVideoAppoinmentListApi(int count) {
		InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentList"+"?PatientId="+ PrefernceManager.getSignUpUserId(mActivity)+"&TypeId=3"+"&"+"count="+count);

		manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("Response:"+successResponse);
				try {
					PrefernceManager.saveaData(mActivity,"videolist",successResponse);


				} catch (Exception e) {
				}
			}

			@Override
			public void responseFailure(String failureResponse) {

			}
		});
	}
	/**
	 * Reads the coordinates from GPSTracker when it can provide a location; otherwise latitude and
	 * longitude stay null and the settings alert is shown.
	 */
	public void getCurrentLocation() {

		gps = new GPSTracker(mActivity);
		// check if GPS enabled
		if (gps.canGetLocation()) {

			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			System.out.println(latitude + " 1872017 " + longitude);
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}

	}

}
