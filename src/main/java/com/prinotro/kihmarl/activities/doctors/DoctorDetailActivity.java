/*
 * Shows one doctor's profile screen: onCreate binds the views, builds a two-page
 * Availability/Profile pager and an async map, then requests the profile for the doctor id passed
 * in the intent. The JSON reply is turned into DoctorsModel objects, and applyDoctorProfile copies
 * the first one into string fields and preferences before setValues fills the views, rating bar,
 * referral button, tag grid, call icon and map marker. The marker needs both the map and the
 * profile, so setMapDatas runs from whichever of onMapReady and setValues comes second. Rating
 * changes and the referral button post to the server, and the booking button hands the doctor's
 * ids and the picked weekday to AddDoctorAppoinment.
 */
package com.prinotro.kihmarl.activities.doctors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.AddDoctorAppoinment;
import com.prinotro.kihmarl.adapters.CustomStartTimeGrid;
import com.prinotro.kihmarl.adapters.DoctortagAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.fragments.AvailabilityFragment;
import com.prinotro.kihmarl.fragments.ProfileFragment;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.DoctorsModel;
import com.prinotro.kihmarl.models.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment found in initialiseUI can hand its map back
 * through onMapReady.
 */
public class DoctorDetailActivity extends AppCompatActivity implements
		OnMapReadyCallback, APIConstants, JsonTagConstants {
	private RatingBar ratingBar1;
	private TextView txtDocName, txtDocId, txtDocDpt, txtDocDesc, txtrateCount;
	private ImageView imageView;
	private float new_ratingvalue, curr_ratingValue;
	private ProgressBar progressBar;
	/**
	 * Text shown next to the stars; being static, it is shared by every instance of this screen.
	 */
	private static String myrating;
	private DoctorsModel docModel;
	private ScheduleModel shdlModel;
	private Activity mActivity;
	private Button btnFixAppt;
	private TextView txtMsg;
	private TextView txtHosName, txtConsultingFees;
	private Button btnCall, btnReferral;
	private ImageView btnquickcall;
	/**
	 * Result of the last isSamedate check: true when the picked day is today or later, false when
	 * it lies before the day the screen opened.
	 */
	private Boolean isClickable = true;
	private String usrId = "2";
	private Double latitude = 0.000000, longitude = 0.000000;
	/**
	 * edtformattedDate holds the picked day as yyyy-MM-dd'T'HH:mm:ss text and is what the booking
	 * button sends as "date".
	 */
	String formattedDate, edtformattedDate;
	/**
	 * Weekday number of the picked day, 1 for Sunday through 7 for Saturday, sent to the booking
	 * screen as "dayid".
	 */
	private int dateId;
	String docName, docDept, depId, docRate, apptType, apptTypeId, countryid,
			hospitialid, referalStatus, docHos, docId, docImage, docDesc, fees;
	int loggedIn;
	CustomStartTimeGrid adapter;
	private ViewPager viewpager1;
	private ImageView pickPrevious, pickNext;
	private TabLayout tabview1;
	private GoogleMap googleMap;
	MarkerOptions markerOptionsstart;
	/**
	 * Null until the profile reply arrives; the booking button, the map and the call icon all read
	 * get(0), so they rely on it holding at least one entry.
	 */
	private ArrayList<DoctorsModel> docModelArrayListDtails;
	/**
	 * Tags of the first profile entry, appended in applyDoctorProfile and shown in relTags.
	 */
	private ArrayList<String> doctorTagList = new ArrayList<String>();
	private TextView txtApptType, device;
	private GridView relTags, gridslots;
	private int tagSize;
	private TextView txtPickWeekDay, txtPickMonth, txtPickIntDay;
	private ScrollView scrollView;
	Calendar c;
	SimpleDateFormat df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctordetailnew);
		mActivity = this;
		// initialiseUI must run before the profile request and setupTabIcons: it binds the views
		// the reply callback writes to and attaches the pager that creates the two tabs.
		try {
			initialiseUI();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		docId = getIntent().getStringExtra("DoctorId");

		// The profile comes back through a callback that ends in setValues, which uses
		// btnquickcall; that field is assigned in setActionBar, so the callback must run after
		// setActionBar.
		getDoctorListApi(docId);

		setActionBar();
		// Needs tabs 0 and 1, which exist because setupViewPager added two pages before
		// setupWithViewPager.
		setupTabIcons();

	}

	/**
	 * Reads only the first doctor in the reply. An empty reply makes get(0) throw, and the
	 * caller's catch turns that into the feeds error toast, leaving the views unfilled.
	 */
	private void applyDoctorProfile() {

		docName = docModelArrayListDtails.get(0).getmDocName();
		docDept = docModelArrayListDtails.get(0).getmDocDeptName();
		depId = docModelArrayListDtails.get(0).getmDocDptId();
		docRate = docModelArrayListDtails.get(0).getmDocRating();
		apptType = docModelArrayListDtails.get(0).getmAppointmentType();
		apptTypeId = docModelArrayListDtails.get(0).getmAppointmentTypeId();
		
		countryid = docModelArrayListDtails.get(0).getmCountryID();
		hospitialid = docModelArrayListDtails.get(0).getmHospitalID();
		referalStatus = docModelArrayListDtails.get(0).getmReferenceStatus();
		docHos = docModelArrayListDtails.get(0).getMhospitalname();
		fees = docModelArrayListDtails.get(0).getmFees();
		// docDept and depId go to preferences because the booking button reads them from there
		// rather than from these fields.
		PrefernceManager.saveaData(mActivity,"docDept",docDept);
		
		PrefernceManager.saveaData(mActivity,"depId",depId);
		
		// getModelValuesDoctors sets tags only when the array is non-empty, so getmTags may be
		// null here.
		if (docModelArrayListDtails.get(0).getmTags() != null
				&& docModelArrayListDtails.get(0).getmTags().size() > 0) {
			tagSize = docModelArrayListDtails.get(0).getmTags().size();
			for (int i = 0; i < tagSize; i++) {	
				doctorTagList.add(docModelArrayListDtails.get(0).getmTags()
						.get(i).toString());
			}
		}
		System.out.println("09022017 doctorTagList size:::"+doctorTagList.size());
		System.out.println("09022017 tagSize :::"+tagSize);
		// Maps the server's type to a localized label; Direct and Video match in any letter case,
		// Call must match exactly, and any other value is shown as received.
		if (apptType.equalsIgnoreCase("Direct")) {
			apptType = getResources()
					.getString(R.string.doctor_appt_direct);
		} else if (apptType.equalsIgnoreCase("Video")) {
			apptType = getResources().getString(R.string.doctor_appt_video);
		} else if (apptType.equals("Call")) {
			apptType = getResources().getString(R.string.doctor_appt_call);
		}

		// The text "null" counts as no description and is stored as empty; either way the
		// "description" key is overwritten, so no earlier doctor's text remains.
		if (!(docModelArrayListDtails.get(0).getmDocDescription()
				.equals("null"))) {
			docDesc = docModelArrayListDtails.get(0).getmDocDescription();
			PrefernceManager.saveaData(mActivity,"description",docDesc);
		}else{
			PrefernceManager.saveaData(mActivity,"description","");
		}
		docId = getIntent().getStringExtra("DoctorId");
		// The reply holds a relative image path; it is appended to the portal base to form the URL
		// that setValues loads.
		docImage = "https://portal.example/"
				+ docModelArrayListDtails.get(0).getmDocImage();
		System.out.print(docDesc+ "docimage 09102017");
		

		setValues();
	}

	/**
	 * setDate may throw ParseException and onCreate catches it; if that happens, the map request
	 * and button listeners set up below it are skipped.
	 */
	private void initialiseUI() throws ParseException {
		// Read once; a login made while this screen is open is not seen by the booking button.
		loggedIn = PrefernceManager.getLoggedIn(mActivity);
		imageView = (ImageView) findViewById(R.id.imageView);
		txtDocName = (TextView) findViewById(R.id.txtDocName);
		txtDocDpt = (TextView) findViewById(R.id.txtTitle);
		txtDocDesc = (TextView) findViewById(R.id.txtDocDesc);
		txtrateCount = (TextView) findViewById(R.id.txtrateCount);
		txtDocId = (TextView) findViewById(R.id.txtApptDate);
		txtApptType = (TextView) findViewById(R.id.txtApptType);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar);
		txtConsultingFees = (TextView) findViewById(R.id.txtConsultingFees);
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		txtHosName = (TextView) findViewById(R.id.txtHosName);
		btnCall = (Button) findViewById(R.id.btnCall);
		device = (TextView) findViewById(R.id.device);
		btnReferral = (Button) findViewById(R.id.btnReferral);
		relTags = (GridView) findViewById(R.id.reltags);
		viewpager1 = (ViewPager) findViewById(R.id.viewpager1);
		// The adapter must be set before setupWithViewPager so the TabLayout builds one tab per
		// page.
		setupViewPager(viewpager1);
		tabview1 = (TabLayout) findViewById(R.id.tabview1);
		tabview1.setupWithViewPager(viewpager1);
		scrollView = ((ScrollView) findViewById(R.id.scrollView));

		scrollView.fullScroll(ScrollView.FOCUS_UP);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(
				R.string.doctor_profile));
		txtPickWeekDay = (TextView) findViewById(R.id.txtPickWeekDay);
		txtPickMonth = (TextView) findViewById(R.id.txtPickMonth);
		txtPickIntDay = (TextView) findViewById(R.id.txtPickIntDay);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		btnFixAppt = (Button) findViewById(R.id.btnfixapp);
		c = Calendar.getInstance();
		df = new SimpleDateFormat("dd-MMM-yyyy");
		edtdf = new SimpleDateFormat("dd/MM/yyyy");
		c = Calendar.getInstance();
		df = new SimpleDateFormat("dd-MMM-yyyy");
		edtdf = new SimpleDateFormat("dd/MM/yyyy");
		formattedDate = df.format(c.getTime());
		System.out.println("Current time => " + c.getTime());
		// currDate marks the moment the screen opened; isSamedate compares picked days against it.
		currentDate=c.getTime();
		Date result = c.getTime();
		currDate=Calendar.getInstance().getTime();
		// Starts with today as the picked day, which sets dateId and edtformattedDate for the
		// booking button.
		setDate(result);

		// The map arrives asynchronously in onMapReady; the profile reply may come before or after
		// it.
		if (googleMap == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.relMap);
			mapFragment.getMapAsync(this);
		}
		btnFixAppt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests (loggedIn 0) get a toast instead of the booking screen.
				if (loggedIn != 0) {
					Intent mIntent = new Intent(mActivity,
							AddDoctorAppoinment.class);

					Bundle bundle = new Bundle();
					// Name, department and department id come from preferences, not from this
					// screen's fields; docDept and depId are written by applyDoctorProfile,
					// docName by whatever last saved it, such as saveDoctor.
					bundle.putString("docName", PrefernceManager.getaData(mActivity, "docName"));
					bundle.putString("docDept", PrefernceManager.getaData(mActivity, "docDept"));
					bundle.putString("docId", docId);
					bundle.putString("depId",PrefernceManager.getaData(mActivity, "depId"));
					bundle.putString("date", edtformattedDate);
					// Appointment type and its id are sent as the fixed value "3", whatever
					// apptType the profile reported.
					bundle.putString("apptType", "3");
					bundle.putString("apptTypeId", "3");
					bundle.putString("hospialid", hospitialid);
					bundle.putString("countryid", countryid);
					bundle.putString("fetchschedule", "true");
					bundle.putInt("dayid", dateId);
					mIntent.putExtra("timeslote", "");
					// Reading the first profile entry requires the profile reply to have arrived
					// before the button is tapped.
					PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayListDtails.get(0).getmFees());
					mIntent.putExtras(bundle);
					mActivity.startActivity(mIntent);
					// This screen closes once the booking screen starts, so going back from there
					// skips it.
					finish();

				} else {
					Utils.showtoast(mActivity,
							getResources().getString(
									R.string.alert_for_guest));
				}
			}
		});

		btnReferral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConnection(mActivity)) {
					// The button's label holds the referral state: setValues sets it from
					// ReferralStatus and each successful call flips it, so the label decides which
					// request to send.
					if (btnReferral
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.send_referral))) {
						// SEND Referral
						sendReferralAPI();
					} else {
						// Remove Referral
						removeReferralAPI();
					}
				} else {
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Leaves the doctor's hospital, country, name and department in preferences, under the keys a tapped row of
	 * the doctors list writes before opening this screen: the Availability tab books a slot with them.
	 */
	static void saveDoctor(Context context, DoctorsModel doctor) {
		// These keys are the ones the booking button reads back for docName, docDept and depId.
		PrefernceManager.saveaData(context, "hospitalid", doctor.getmHospitalID());
		PrefernceManager.saveaData(context, "countryid", doctor.getmCountryID());
		PrefernceManager.saveaData(context, "docName", doctor.getmDocName());
		PrefernceManager.saveaData(context, "docDept", doctor.getmDocDeptName());
		PrefernceManager.saveaData(context, "depId", doctor.getmDocDptId());
	}

	private void setupTabIcons() {


		TextView tabOne = (TextView) LayoutInflater.from(this)
				.inflate(R.layout.custom_tab, null);
		tabOne.setText(getResources().getString(R.string.availability));
		// Tab 0 is the Availability page and tab 1 the Profile page, following the order
		// setupViewPager adds them.
		tabview1.getTabAt(0).setCustomView(tabOne);

		TextView tabTwo = (TextView) LayoutInflater.from(this)
				.inflate(R.layout.custom_tab, null);
		tabTwo.setText(getResources().getString(R.string.profile));
		tabview1.getTabAt(1).setCustomView(tabTwo);



	}

	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		// The order here fixes the tab positions that setupTabIcons relies on.
		adapter.addFragment(new AvailabilityFragment(), "Availability");
		adapter.addFragment(new ProfileFragment(), "Profile");

		viewPager.setAdapter(adapter);
	}
	private void addDoctorRatingAPI(String usrId, String rating,
			String doctorId) {
		// All three values travel in the query string; the single empty post pair carries nothing.
		InternetManager infoManager = new InternetManager(
				"https://api.portal.example/api/Settings/AddDoctorRating?doctorId="
						+ doctorId + "&usrId=" + usrId + "&rating=" + rating);
		String[] postparam = { "" };
		String[] postvalues = { "" };
		infoManager.getResponsePOST(mActivity, postparam, postvalues,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String message = jsonObject.optString("Message");
							// Only a Message of Success, in any letter case, counts as saved;
							// anything else, including unparsable JSON, shows the generic doctor
							// error.
							if (message.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.doctor_rating_success_msg),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.doctor_error_msg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.doctor_error_msg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String result) {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.feeds_error_msg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void sendReferralAPI() {
		// Referral request for the signed-in patient; the key and value arrays pair by position,
		// so both must keep the same order and length.
		InternetManager infoManager = new InternetManager(
				"https://api.portal.example/api/Doctor/Referral");
		String[] postparam = { "DoctorId", "DepartmentId", "HospitalId",
				"CountryId", "PatientRecordId" };
		String[] postvalues = { docId, depId, hospitialid, countryid,
				PrefernceManager.getSignUpUserId(mActivity) };
		infoManager.getResponsePOST(mActivity, postparam, postvalues,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String result) {
						System.out
								.println("10072015:API sendReferralAPI Response::"
										+ result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String message = jsonObject.optString("Message");
							// On success the button switches to its remove label and red color,
							// which makes the next tap call removeReferralAPI.
							if (message.equals("Success")) {
								// Send Referral
								btnReferral
										.setText(getResources()
												.getString(
														R.string.remove_referral));
								btnReferral.setBackgroundColor(getResources()
										.getColor(R.color.app_red1));
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.referral_success),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.feeds_error_msg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseFailure(String result) {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.feeds_error_msg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void removeReferralAPI() {
		// Only the doctor and patient ids are needed to drop the referral.
		InternetManager infoManager = new InternetManager(
				"https://api.portal.example/api/Doctor/RemoveReference");
		String[] postparam = { "DoctorId", "PatientRecordId" };
		String[] postvalues = { docId,
				PrefernceManager.getSignUpUserId(mActivity) };
		infoManager.getResponsePOST(mActivity, postparam, postvalues,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String result) {
						System.out
								.println("10072015:API removeReferralAPI Response::"
										+ result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String message = jsonObject.optString("Message");
							// Success restores the send label and app color, so the next tap sends
							// a new referral.
							if (message.equals("Success")) {
								// Remove Referral
								btnReferral
										.setText(getResources().getString(
												R.string.send_referral));
								btnReferral.setBackgroundColor(getResources()
										.getColor(R.color.appcolor));
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.referral_remove),
										Toast.LENGTH_LONG).show();

							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.feeds_error_msg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseFailure(String result) {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.feeds_error_msg),
								Toast.LENGTH_LONG).show();
					}
				});
	}



	/**
	 * Derives from one picked day the weekday id and the booking timestamp text, then rechecks
	 * whether that day may be booked. For example, a Wednesday gives dateId 4 and edtformattedDate
	 * in the form yyyy-MM-ddTHH:mm:ss.
	 */
	public void setDate(Date result) throws ParseException {

		// These names are only logged.
		CharSequence weekday_name = DateFormat.format("EEEE", result);
		CharSequence month_name = DateFormat.format("MMM", result);
		CharSequence months = DateFormat.format("MM", result);
		CharSequence year = DateFormat.format("yyyy", result);
		CharSequence dayOfMonth = DateFormat.format("dd", result);
		System.out.println("22102015:Day" + weekday_name + "Month"
				+ month_name + "day" + dayOfMonth);

		dateId = findDateId(result);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		edtformattedDate = sdf.format(result);
		formattedDate = df.format(c.getTime());
		Log.v("NEXT DATE : ", (formattedDate));

		// Updates isClickable from how result compares with the day the screen opened; the
		// returned value is not used here.
		isSamedate(currDate,result);

	}


	/**
	 * Replaces the action bar title with a custom header holding a back arrow and the quick call
	 * icon; btnquickcall is assigned here and used later by setValues.
	 */
	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View mCustomView = inflator.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources()
				.getString(R.string.doctor_profile));
		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		btnquickcall = (ImageView) mCustomView.findViewById(R.id.btnquickcall);
		// Shown here; setValues later hides it when the doctor has no phone number.
		btnquickcall.setVisibility(View.VISIBLE);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow just closes the screen.
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/**
	 * Fills the views from the fields applyDoctorProfile sets, so it must run after that method.
	 */
	private void setValues() {

		Utils.setImageFromUrl(mActivity, docImage, imageView, progressBar);

		// A missing or non-numeric rating shows as zero stars rather than failing.
		try {
			curr_ratingValue = Float.parseFloat(docRate);
		} catch (NumberFormatException e) {
			curr_ratingValue = 0;
		}
		curr_ratingValue = Utils.round(curr_ratingValue, 2);
		// The rating is set before the listener below is attached, so showing the stored rating
		// does not post a rating to the server.
		ratingBar1.setRating(curr_ratingValue);
		myrating = Float.toString(curr_ratingValue);
		txtrateCount.setText(myrating);
		txtDocName.setText(docName);
		txtHosName.setText(docHos);
		txtDocDpt.setText(docDept);
		txtDocId.setText(docId);		
		// Places the map marker if the map is ready; otherwise onMapReady places it later.
		setMapDatas();
		ratingBar1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {

						// Fires on each change and posts it at once under the sign-up user id, not
						// the usrId field.
						new_ratingvalue = ratingBar.getRating();
						String strnew_ratingvalue = Float
								.toString(new_ratingvalue);
						if (Utils.checkInternetConnection(mActivity)) {

							addDoctorRatingAPI(PrefernceManager.getSignUpUserId(mActivity), strnew_ratingvalue,
									docId);
						} else {
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.common_error_msg),
									Toast.LENGTH_LONG).show();
						}
					}
				});

		// ReferralStatus arrives as text; only exactly "true" shows the remove state.
		if (referalStatus.equals("true")) {
			btnReferral
					.setText(getResources().getString(R.string.remove_referral));
			btnReferral.setBackgroundColor(getResources().getColor(
					R.color.app_red1));
		} else {
			btnReferral
					.setText(getResources().getString(R.string.send_referral));
			btnReferral.setBackgroundColor(getResources().getColor(
					R.color.appcolor));
		}

		ArrayList<String> doctorTagList1 = new ArrayList<String>(10);
		// An empty tag list leaves the grid without an adapter.
		if(!doctorTagList.isEmpty()){
			DoctortagAdapter adapter = new DoctortagAdapter(mActivity, doctorTagList);
			relTags.setAdapter(adapter);
			Utils.setGridViewHeightBasedOnChildren(relTags, 3);
		}
		
	
		// The icon is visible only when the number is neither empty nor the text "null"; both
		// other branches hide it.
		if(!docModelArrayListDtails.get(0).getmPhoneNumber().equals("null") && !docModelArrayListDtails.get(0).getmPhoneNumber().equals("")){
			btnquickcall.setVisibility(View.VISIBLE);
		}else{
			if(!docModelArrayListDtails.get(0).getmPhoneNumber().equals("")){
				btnquickcall.setVisibility(View.GONE);
			}else{
				btnquickcall.setVisibility(View.GONE);
			}
		}
		System.out.println("13022017 PhoneNumber::"+docModelArrayListDtails.get(0).getmPhoneNumber());
		btnquickcall.setOnClickListener(new Button.OnClickListener() {
		    public void onClick(View v) {
		      // Formatting and then converting keypad letters turns a number written with letters
		      // into digits, so A, B and C each become 2.
		      String phone = PhoneNumberUtils.formatNumber(docModelArrayListDtails.get(0).getmPhoneNumber());
		      phone = PhoneNumberUtils.convertKeypadLettersToDigits(phone);
		      // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
		      // to the user.
		      Intent callIntent = new Intent(Intent.ACTION_DIAL);
		      callIntent.setData(Uri.parse("tel:"+phone));
		      startActivity(callIntent);
		    }
		  });
				txtApptType.setText(apptType);
			

	}

	/**
	 * Turns a server timestamp into a 12-hour time; for example a time part of T14:05:00 becomes
	 * 02:05:PM, with the AM/PM marker of the default locale. Input in any other form throws
	 * ParseException to the caller.
	 */
	public String gmodifyDateLayout(String inputDate) throws ParseException {
		Date date;
		String outputDate = "";
		SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat df_output = new SimpleDateFormat("hh:mm:aa");

		date = df_input.parse(inputDate);
		outputDate = df_output.format(date);

		return outputDate;

	}
	/**
	 * Fetches the profile as a JSON array for this doctor and the signed-in patient, rebuilds
	 * docModelArrayListDtails from it and applies the first entry.
	 */
	public void getDoctorListApi(String docId) {

		InternetManager locCountryManager = new InternetManager(
				"https://api.portal.example/api/Settings/DoctorProfile?DoctorId="
						+ docId + "&PatientRecordId="+ PrefernceManager.getSignUpUserId(mActivity));
		locCountryManager.getResponse(mActivity,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String result) {
						// The list is replaced on every reply, so entries from an earlier reply
						// never mix with new ones.
						docModelArrayListDtails = new ArrayList<DoctorsModel>();
						System.out.println("Response:" + result);
						try {
							JSONArray jsonArray = new JSONArray(result);
							if (jsonArray.length() == 0) {
								System.out
										.println("11112015:NO DOCTORS FOUND");
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								docModelArrayListDtails
										.add(getModelValuesDoctors(jsonObject));
							}
							applyDoctorProfile();

							// This check runs after a reply has already arrived, so the toast
							// appears only if the connection is lost in between.
							if (!Utils.checkInternetConnection(mActivity)) {
								Utils.showtoast(
										mActivity,
										getResources().getString(
												R.string.common_error_msg));
							}

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.feeds_error_msg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String result) {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.feeds_error_msg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * optString yields an empty string for missing keys, so absent fields become "" rather than
	 * null. A missing or non-array Tags makes getJSONArray throw; the catch keeps the fields
	 * already set and returns the model without tags.
	 */
	private DoctorsModel getModelValuesDoctors(JSONObject jsonObject) {
		try {
			docModel = new DoctorsModel();
	
			docModel.setmDocId(jsonObject.optString("DoctorId"));
			docModel.setmDocName(jsonObject.optString("DoctorName"));
			docModel.setmDocDescription(jsonObject.optString("Description"));
			docModel.setmDocDptId(jsonObject.optString("DepartmentId"));
			docModel.setmDocDeptName(jsonObject.optString("DepartmentName"));
			docModel.setmDocRating(jsonObject.optString("Rating"));
			docModel.setmDocImage(jsonObject.optString("Image"));
			docModel.setmAppointmentType(jsonObject.optString("AppointmentType"));
			docModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
			docModel.setmCountryID(jsonObject.optString("CountryId"));
			docModel.setmHospitalID(jsonObject.optString("HospitalId"));
			docModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));			
			docModel.setmReferenceStatus(jsonObject
					.optString("ReferralStatus"));
			docModel.setmFees(jsonObject.optString("Fees"));
			docModel.setMhospitalname(jsonObject.optString("HospitalName"));
			docModel.setmLatitude(jsonObject.optString("Latitude"));
			docModel.setmLongitude(jsonObject.optString("Longitude"));

			JSONArray tagArray = jsonObject.getJSONArray("Tags");
			ArrayList<String> tagList = new ArrayList<>();
			if (tagArray.length() > 0) {
				for (int k = 0; k < tagArray.length(); k++) {
					tagList.add(tagArray.get(k).toString());
				}
				System.out.println("Taglist" + tagList.size());
				docModel.setmTags(tagList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return docModel;
	}

	/**
	 * Maps the day's DAY_OF_WEEK to 1 for Sunday through 7 for Saturday, so a Thursday gives 5;
	 * these equal Calendar's own constants, and 0 would come back only if no case matched.
	 */
	private int findDateId(Date result) {

		int countId = 0;
		Calendar cal = new GregorianCalendar();
		cal.setTime(result);
		int day2 = cal.get(Calendar.DAY_OF_WEEK);
		switch (day2) {
		case Calendar.SUNDAY:
			// Current day is Sunday
			countId = 1;
			System.out.println("It's SUNDAY !:Value" + countId);
			break;
		case Calendar.MONDAY:
			countId = 2;
			System.out.println("It's MONDAY !:Value" + countId);
			// Current day is Monday
			break;
		case Calendar.TUESDAY:
			countId = 3;
			System.out.println("It's TUESDAY !:Value" + countId);
			break;
		case Calendar.WEDNESDAY:
			countId = 4;
			System.out.println("It's WEDNESDAY !:Value" + countId);
			break;
		case Calendar.THURSDAY:
			countId = 5;
			System.out.println("It's THURSDAY !:Value" + countId);
			break;
		case Calendar.FRIDAY:
			countId = 6;
			System.out.println("It's FRIDAY !:Value" + countId);
			break;
		case Calendar.SATURDAY:
			countId = 7;
			System.out.println("It's SATURDAY !:Value" + countId);
			break;
		}
		
		System.out.println("RETURNING VALUE:Value" + countId);
		return countId;
	}
	
	/**
	 * currDate is the moment the screen opened and is the first argument isSamedate gets from
	 * setDate.
	 */
	Date currentDate,currDate;
	SimpleDateFormat edtdf;
	/**
	 * Compares only the calendar days of the two dates, dropping the time of day by rebuilding
	 * yyyy-M-d text and parsing it again. Same day or Date1 earlier sets isClickable true; Date1
	 * later sets it false. For example, with Date1 today and Date2 yesterday, date1.after(date2)
	 * holds and the result is false.
	 */
	public Boolean isSamedate(Date Date1,Date Date2) throws ParseException {

		Calendar date1Cal1 = Calendar.getInstance();
		date1Cal1.setTime(Date1);
		int dayDate1Cal = date1Cal1.get(Calendar.DAY_OF_MONTH);
		int monthDate1Cal = date1Cal1.get(Calendar.MONTH);
		int yearDate1Cal = date1Cal1.get(Calendar.YEAR);
		String dayDate1String = String.valueOf(dayDate1Cal);
		//Month of java.util.Calendar is 0 based so add 1
		String monthDate1String = String.valueOf(monthDate1Cal + 1);
		String yearDate1String = String.valueOf(yearDate1Cal);

		Calendar date2Cal2 = Calendar.getInstance();
		date2Cal2.setTime(Date2);
		int dayDate2Cal = date2Cal2.get(Calendar.DAY_OF_MONTH);
		int monthDate2Cal = date2Cal2.get(Calendar.MONTH);
		int yearDate2Cal = date2Cal2.get(Calendar.YEAR);
		String dayDate2String = String.valueOf(dayDate2Cal);
		//Month of java.util.Calendar is 0 based so add 1
		String monthDate2String = String.valueOf(monthDate2Cal + 1);
		String yearDate2String = String.valueOf(yearDate2Cal);

		try 
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Single-digit months and days parse as well, since SimpleDateFormat accepts fewer
			// digits than the pattern when fields are separated by dashes.
			Date date1 = sdf.parse(yearDate1String + "-" + monthDate1String + "-" + dayDate1String);
			Date date2 = sdf.parse(yearDate2String + "-" + monthDate2String + "-" + dayDate2String);

			System.out.println("24112015:date1"+date1);
			System.out.println("24112015:date2"+date2);
			if (date1.equals(date2))
			{
				//Date1 and Date2 are same date
				System.out.println("24112015:date1.equals(date2)"+date1.equals(date2));
				isClickable=true;
			}
			else if (date1.before(date2))
			{
				//Date1 is before Date2
				gridslots.setClickable(true);
				isClickable=true;
			}
			else if (date1.after(date2))
			{
				//Date1 is after Date2
				gridslots.setClickable(false);
				isClickable=false;
			}
		}
		catch (ParseException ex)
		{

		}
		return isClickable;
	}
	
	/**
	 * Keeps pages and titles in two parallel lists where index i of one matches index i of the
	 * other, so addFragment adds to both.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	/**
	 * Terrain view is set first; the marker is placed here only when a profile entry already
	 * exists, otherwise setValues places it later.
	 */
	@Override
	public void onMapReady(GoogleMap googleMaps) {
		googleMap = googleMaps;
		googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		if (docModelArrayListDtails != null && !docModelArrayListDtails.isEmpty()) {
			setMapDatas();
		}
	}
	/**
	 * Marks the doctor's hospital with the pr_hospital icon at the first entry's coordinates and
	 * centers the camera there at zoom 10. Empty or non-numeric coordinates, or a map not yet
	 * ready, throw inside the try and leave the map unchanged.
	 */
	private void setMapDatas() {
		try {
			Bitmap iconss1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.pr_hospital);
			final LatLng STARTPOINT = new LatLng(Double
					.parseDouble(docModelArrayListDtails.get(0).getmLatitude()),
					Double.parseDouble(docModelArrayListDtails.get(0)
							.getmLongitude()));

			markerOptionsstart = new MarkerOptions();
			markerOptionsstart.position(STARTPOINT);
			markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(iconss1));
			googleMap.addMarker(markerOptionsstart);

			CameraUpdate center = CameraUpdateFactory.newLatLngZoom((new LatLng(
					Double.parseDouble(docModelArrayListDtails.get(0)
							.getmLatitude()), Double
							.parseDouble(docModelArrayListDtails.get(0)
									.getmLongitude()))), 10);
			googleMap.moveCamera(center);

		} catch (Exception e) {
		}
	}
}
