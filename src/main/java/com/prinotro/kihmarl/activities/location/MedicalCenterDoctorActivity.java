/*
 * Shows one doctor's profile screen. onCreate binds the views and records today's date, then
 * fetches the profile by the DoctorId extra and fills the screen from the first record of the
 * reply. getDoctorListApi parses the JSON through getModelValuesDoctors into
 * docModelArrayListDtails, applyDoctorProfile copies element 0 into fields and shared preferences,
 * and setValues pushes those into the views, tabs, map and buttons. The map marker needs both the
 * profile and the asynchronously delivered map, and whichever of setValues or onMapReady runs
 * second places it. The referral and rating controls post to the server and update from the reply,
 * and the fix-appointment button hands the doctor and date to the booking screen.
 */
package com.prinotro.kihmarl.activities.location;

import android.app.Activity;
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
import android.widget.RelativeLayout;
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
import com.prinotro.kihmarl.models.SpecialityModel;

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
 * Implements OnMapReadyCallback so that getMapAsync(this) in initialiseUI can deliver the map to
 * onMapReady.
 */
public class MedicalCenterDoctorActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {
    private ImageView imageView;
    private TextView txtDocName, txtDocDpt, txtrateCount, txtDocDesc, txtDocQual, txtApptType, txtHosName;
    private RatingBar ratingBar1;
    private Button btnReferral, btnFixAppt;
    Button btnCall;
    private ImageView btnquickcall;
    private Activity mActivity;
    /**
     * Shared scratch slot: getModelValuesDoctors writes each new model here and also returns it,
     * so after parsing it holds the last record.
     */
    private DoctorsModel docModel;
    private ArrayList<DoctorsModel> docModelArrayList;
    private String header;
    String docName, docDept, docId, depId, docImage, docRate, docDesc, referalStatus, hospitialid, countryid;
    private GridView relTags, gridslots;
    private TextView device, txtMsg, txtPickWeekDay, txtPickMonth, txtPickIntDay;
    private float curr_ratingValue;
    private ScrollView scrollView;
    private float new_ratingvalue;
    private String usrId = "2";
    private ProgressBar progressBar;
    /**
     * Login flag read once in initialiseUI; the fix-appointment click checks this cached copy, and
     * 0 shows the guest alert instead of opening booking.
     */
    int loggedIn;
    private ImageView pickPrevious, pickNext;
    private Date currentDate;
    Calendar c;
    SimpleDateFormat df, edtdf;
    /**
     * Weekday of the picked date from findDateId, 1 for Sunday through 7 for Saturday; sent to the
     * booking screen as dayid.
     */
    private int dateId;
    /**
     * formattedDate is the dd-MMM-yyyy text of calendar c; edtformattedDate is the picked date as
     * yyyy-MM-dd'T'HH:mm:ss and goes to booking under the key date.
     */
    String formattedDate, edtformattedDate;
    /**
     * Set by isSamedate; it becomes false only when the picked date falls on a day before
     * currDate's day.
     */
    private Boolean isClickable;
    CustomStartTimeGrid adapter;
    /**
     * Null until the first profile reply; each reply replaces it with a new list, and only element
     * 0 is ever read.
     */
    private ArrayList<DoctorsModel> docModelArrayListDtails;
    private ScheduleModel shdlModel;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private TabLayout tabview1;
    private ViewPager viewpager1;
    /**
     * Tag texts from the profile; applyDoctorProfile appends to it, and setValues shows it in the
     * tag grid when it is not empty.
     */
    private ArrayList<String> doctorTagList = new ArrayList<>();
    private int tagSize;
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Null until onMapReady runs; setMapDatas calls it directly and relies on the surrounding
     * catch when it is still null.
     */
    private GoogleMap googleMap;

    /**
     * A separate reading of now that isSamedate uses as the reference day for the picked date.
     */
    Date currDate;
    String apptType, apptTypeId, hosName;
    String mytext;

    private MarkerOptions markerOptionsstart;
    private SpecialityModel specialityModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctordetailnew);
        mActivity = this;
        isClickable = true;
        docId = getIntent().getStringExtra("DoctorId");
        header = getIntent().getStringExtra("providerHeader");
        // A ParseException from setting today's date is only logged, so the screen still loads and
        // the profile is still requested.
        try {
            initialiseUI();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        docId = getIntent().getStringExtra("DoctorId");
        // Needs the views bound by initialiseUI, because the reply fills them through
        // applyDoctorProfile and setValues.
        getDoctorListApi(docId);
        // setActionBar assigns btnquickcall, which setValues reads when the profile reply is
        // handled.
        setActionBar();


    } //OnCreate

    /**
     * Every field comes from element 0 of the fetched list. On an empty response get(0) throws,
     * the catch in responseSuccess takes it and shows an error, and the screen stays unfilled.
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
        hosName = docModelArrayListDtails.get(0).getMhospitalname();

        //Storing data in sharedpreferences
        PrefernceManager.saveaData(mActivity, "hospitalid", docModelArrayListDtails.get(0).getmHospitalID());
        PrefernceManager.saveaData(mActivity, "docDept", docDept);
        PrefernceManager.saveaData(mActivity, "depId", depId);
        PrefernceManager.saveaData(mActivity, "docid", docModelArrayListDtails.get(0).getmDocId());
        PrefernceManager.saveaData(mActivity, "docName", docModelArrayListDtails.get(0).getmDocName());
        // doctorfees is saved again from element 0 when booking starts.
        PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayListDtails.get(0).getmFees());

        //Tags
        if (!(docModelArrayListDtails.get(0).getmTags() == null)) {
            // A null tag list is skipped; getModelValuesDoctors leaves tags unset when the reply's
            // Tags array is empty or missing.
            if (docModelArrayListDtails.get(0).getmTags().size() > 0) {
                tagSize = docModelArrayListDtails.get(0).getmTags().size();
                for (int i = 0; i < tagSize; i++) {
                    // Tags are appended to doctorTagList; earlier entries are not removed.
                    doctorTagList.add(docModelArrayListDtails.get(0).getmTags().get(i).toString());
                }
            }
        }


        // Direct and Video match in any letter case, Call only exactly; any other type stays as
        // the server sent it and is shown as is.
        if (apptType.equalsIgnoreCase("Direct")) {
            apptType = getResources().getString(R.string.doctor_appt_direct);
        } else if (apptType.equalsIgnoreCase("Video")) {
            apptType = getResources().getString(R.string.doctor_appt_video);
        } else if (apptType.equals("Call")) {
            apptType = getResources().getString(R.string.doctor_appt_call);
        }
        // A description sent as the text null stores an empty description in preferences and
        // leaves docDesc as it was.
        if (!docModelArrayListDtails.get(0).getmDocDescription().equals("null")) {
            docDesc = docModelArrayListDtails.get(0).getmDocDescription();
            //Storing docDesc in Shared Prefernces
            PrefernceManager.saveaData(mActivity, "description", docDesc);
        } else {
            PrefernceManager.saveaData(mActivity, "description", "");
        }

        docId = getIntent().getStringExtra("DoctorId");
        // The image path from the reply is appended to the portal's base address, so an empty path
        // yields just the base.
        docImage = "https://portal.example/" + docModelArrayListDtails.get(0).getmDocImage();
        // Runs last so every field assigned above is set before the views read them.
        setValues();
    }


    private void initialiseUI() throws ParseException {
        // Cached once here; the fix-appointment click tests this copy rather than reading
        // preferences again.
        loggedIn = PrefernceManager.getLoggedIn(mActivity);
        txtrateCount = (TextView) findViewById(R.id.txtrateCount);
        imageView = (ImageView) findViewById(R.id.imageView);
        txtDocName = (TextView) findViewById(R.id.txtDocName);
        txtDocDpt = (TextView) findViewById(R.id.txtTitle);
        txtDocDesc = (TextView) findViewById(R.id.txtDocDesc);
        txtDocQual = (TextView) findViewById(R.id.txtApptDate);
        txtApptType = (TextView) findViewById(R.id.txtApptType);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar);
        btnReferral = (Button) findViewById(R.id.btnReferral);
        relTags = (GridView) findViewById(R.id.reltags);
        device = (TextView) findViewById(R.id.device);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtHosName = (TextView) findViewById(R.id.txtHosName);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the page scrolled to the top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        btnCall = (Button) findViewById(R.id.btnCall);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.relGridView);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.doctor));


        txtPickWeekDay = (TextView) findViewById(R.id.txtPickWeekDay);
        txtPickMonth = (TextView) findViewById(R.id.txtPickMonth);
        txtPickIntDay = (TextView) findViewById(R.id.txtPickIntDay);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnFixAppt = (Button) findViewById(R.id.btnfixapp);
        pickPrevious = (ImageView) findViewById(R.id.iv_prevday);
        pickNext = (ImageView) findViewById(R.id.iv_nextday);

        //GetTime
        c = Calendar.getInstance();
        // df gives day, short month name and year joined by dashes; edtdf gives day, month number
        // and year joined by slashes.
        df = new SimpleDateFormat("dd-MMM-yyyy");
        edtdf = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(c.getTime());
        System.out.println("Current time => " + c.getTime());

        Date result = c.getTime();
        /**
         * GET TIME
         */
        currentDate = c.getTime();


        // currDate is read apart from c, so it acts as today for isSamedate; both readings
        // normally fall on the same day, which takes the equal-day branch.
        currDate = Calendar.getInstance().getTime();
        // Fills dateId and edtformattedDate for today; the fix-appointment click sends both to
        // booking.
        setDate(result);

        // googleMap is still null when onCreate gets here, so the map is requested, and
        // getMapAsync calls onMapReady later.
        if (googleMap == null) {
            SupportMapFragment googlemap1 = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.relMap));
            googlemap1.getMapAsync(this);
        }


        btnFixAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedIn != 0) {
                    // Stops a click that comes before the profile reply, or after an empty one,
                    // since the bundle is built from the profile fields.
                    if (docModelArrayListDtails == null || docModelArrayListDtails.isEmpty()) {
                        Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent mIntent = new Intent(mActivity, AddDoctorAppoinment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("docName", docName);
                    bundle.putString("docDept", docDept);
                    bundle.putString("docId", docId);
                    bundle.putString("depId", depId);
                    bundle.putString("apptType", apptType);
                    bundle.putString("apptTypeId", apptTypeId);
                    bundle.putString("hospialid", hospitialid);
                    bundle.putString("countryid", countryid);
                    // fetchschedule and timeslote are put straight on the intent, the rest in the
                    // bundle; putExtras merges both into one set of extras.
                    mIntent.putExtra("fetchschedule", "true");
                    bundle.putInt("dayid", dateId);
                    bundle.putString("date", edtformattedDate);
                    mIntent.putExtra("timeslote", "");
                    // Saves this doctor's fee again just before booking, from element 0 of the
                    // loaded profile.
                    PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayListDtails.get(0).getmFees());
                    mIntent.putExtras(bundle);
                    mActivity.startActivity(mIntent);
                    // This screen closes, so going back from booking does not return here.
                    finish();
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.alert_for_guest));
                }
            }
        });

        btnReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // The button label holds the referral state: the send label posts a referral,
                    // and any other label removes it. setValues and both reply handlers keep the
                    // label in step with the server.
                    if (btnReferral.getText().toString().equals(getResources().getString(R.string.send_referral))) {
                        sendReferralAPI();
                    } else {
                        removeReferralAPI();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Tab order comes from insertion order, Availability at index 0 and Profile at 1, which
     * setupTabIcons relies on.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AvailabilityFragment(), "Availability");
        adapter.addFragment(new ProfileFragment(), "Profile");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists joined by index; addFragment appends to both, so
     * position n selects the nth fragment and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position comes from the pager and stays below getCount.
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

    private void addDoctorRatingAPI(String usr_id, final String ratingcount, String dct_id) {
        // Doctor, user and rating all travel in the query string; a rating of 3.5 is sent as
        // rating=3.5.
        String uRLRate = "https://api.portal.example/api/Settings/AddDoctorRating?doctorId=" + dct_id + "&usrId=" + usr_id + "&rating=" + ratingcount;
        InternetManager api = new InternetManager(uRLRate);
        // The POST body gets one pair with an empty name and value, because the data is already in
        // the URL.
        String name[] = {""};
        String value[] = {""};
        api.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success is matched in any letter case here, unlike the referral replies,
                    // which need the exact text.
                    if (obj.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_rating_success_msg), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String response) {
                // A network failure gives the generic feed error, and the bar keeps the value the
                // user set.
                Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendReferralAPI() {
        String uRL = "https://api.portal.example/api/Doctor/Referral";
        InternetManager api = new InternetManager(uRL);
        // Names and values are parallel arrays: the nth name is sent with the nth value, so both
        // must keep the same order and length.
        String name[] = {"DoctorId", "DepartmentId", "HospitalId", "CountryId", "PatientRecordId"};
        String value[] = {docId, depId, hospitialid, countryid, PrefernceManager.getSignUpUserId(mActivity)};

        api.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API sendReferralAPI Response::" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // On Success the button switches to the remove label and red, so the next
                    // click calls removeReferralAPI.
                    if (obj.optString("Message").equals("Success")) {
                        btnReferral.setText(getResources().getString(R.string.remove_referral));
                        btnReferral.setBackgroundColor(getResources().getColor(R.color.app_red1));
                        Toast.makeText(mActivity, getResources().getString(R.string.referral_success), Toast.LENGTH_LONG).show();
                    } else {
                        // Any other message leaves the button label and color unchanged.
                        Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Malformed JSON is only logged, and the button keeps its label.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String response) {
                Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void removeReferralAPI() {
        String uRL = "https://api.portal.example/api/Doctor/RemoveReference";
        InternetManager api = new InternetManager(uRL);
        // Only the doctor id and the stored user id identify the referral to drop.
        String name[] = {"DoctorId", "PatientRecordId"};
        String value[] = {docId, PrefernceManager.getSignUpUserId(mActivity)};

        api.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API removeReferralAPI Response::" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // On Success the button returns to the send label and app color, so the next
                    // click sends a referral again.
                    if (obj.optString("Message").equals("Success")) {
                        btnReferral.setText(getResources().getString(R.string.send_referral));
                        btnReferral.setBackgroundColor(getResources().getColor(R.color.appcolor));
                        Toast.makeText(mActivity, getResources().getString(R.string.referral_remove), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void responseFailure(String response) {
                Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Records a picked date: its weekday number into dateId, its full date and time text into
     * edtformattedDate, and whether it may be booked via isSamedate.
     */
    public void setDate(Date result) throws ParseException {
        String dayOfTheWeek = (String) DateFormat.format("EEEE", result);
        String stringMonth = (String) DateFormat.format("MMM", result);
        String s = (String) DateFormat.format("MM", result);
        String s2 = (String) DateFormat.format("yyyy", result);
        String s3 = (String) DateFormat.format("dd", result);

        System.out.println("22102015:Day" + dayOfTheWeek + "Month" + stringMonth + "day" + s3);

        dateId = findDateId(result);
        // formattedDate is taken from calendar c, not from result, so it shows c's day.
        formattedDate = df.format(c.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Keeps the time of day as well as the date, with a T between them.
        edtformattedDate = sdf.format(result);
        Log.v("NEXT DATE : ", formattedDate);

        // The returned flag is not read here; the call works through isClickable and the button
        // and grid state it sets.
        isSamedate(currDate, result);


    }

    public void setActionBar() {
        // Hides the default home and up arrow; the custom header's back image takes their place
        // and finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        // Get your Inflated view
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        // Get the textview
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // Put your title
        mTitleTextView.setText(getResources().getString(R.string.doctor_profile));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Quick call starts visible here; setValues hides it later when the doctor has no phone
        // number.
        btnquickcall = (ImageView) mCustomView.findViewById(R.id.btnquickcall);
        btnquickcall.setVisibility(View.VISIBLE);

        // The custom view only appears once setDisplayShowCustomEnabled(true) is also called.
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    private void setupTabIcons() {

        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getResources().getString(R.string.availability));
        // getTabAt(0) and getTabAt(1) return tabs only after setupWithViewPager has built them
        // from the two-page adapter.
        tabview1.getTabAt(0).setCustomView(tabOne);


        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getResources().getString(R.string.profile));
        tabview1.getTabAt(1).setCustomView(tabTwo);
    }

    private void setValues() {

        // Order matters: the adapter must be on the pager before setupWithViewPager, and the tabs
        // must exist before setupTabIcons replaces their views.
        viewpager1 = (ViewPager) findViewById(R.id.viewpager1);
        setupViewPager(viewpager1);
        tabview1 = (TabLayout) findViewById(R.id.tabview1);
        tabview1.setupWithViewPager(viewpager1);
        setupTabIcons();

        // Loads the doctor image from docImage into imageView, with progressBar passed along to
        // the loader.
        Utils.setImageFromUrl(mActivity, docImage, imageView, progressBar);
        // A rating that is empty, "null" or missing is shown as 0.
        try {
            curr_ratingValue = Float.parseFloat(docRate);
        } catch (NumberFormatException | NullPointerException e) {
            curr_ratingValue = 0f;
        }
        // Utils.round is asked for 2 decimal places before the value reaches the bar and the
        // label.
        curr_ratingValue = Utils.round(curr_ratingValue, 2);
        ratingBar1.setRating(curr_ratingValue);
        txtDocName.setText(docName);
        // Float.toString shows a rating of 4.5 as 4.5 and a missing rating as 0.0.
        mytext = Float.toString(curr_ratingValue);
        txtrateCount.setText(mytext);
        txtHosName.setText(hosName);
        txtDocDpt.setText(docDept);
        // The view held in txtDocQual shows the doctor id.
        txtDocQual.setText(docId);
        // If the map is not ready yet, googleMap is null, setMapDatas stops inside its catch, and
        // onMapReady places the marker later.
        setMapDatas();


        // The listener is attached after setRating above, so showing the stored rating does not
        // post it back to the server.
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is ignored and the bar is read directly, so any later change, by touch
                // or by code, posts the new value for this user and doctor.
                new_ratingvalue = ratingBar1.getRating();
                String strnew_ratingvalue = Float.toString(new_ratingvalue);
                if (Utils.checkInternetConnection(mActivity)) {
                    addDoctorRatingAPI(PrefernceManager.getSignUpUserId(mActivity), strnew_ratingvalue, docId);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Only the exact text true counts as an existing referral; anything else, including an
        // empty status, shows the send label.
        if (referalStatus.equals("true")) {
            btnReferral.setText(getResources().getString(R.string.remove_referral));
            btnReferral.setBackgroundColor(getResources().getColor(R.color.app_red1));
        } else {
            btnReferral.setText(getResources().getString(R.string.send_referral));
            btnReferral.setBackgroundColor(getResources().getColor(R.color.appcolor));
        }
        ArrayList<String> tagList = new ArrayList<>(10);
        // The grid is filled only when tags exist; Utils.setGridViewHeightBasedOnChildren is then
        // called with 3 to size it.
        if (!doctorTagList.isEmpty()) {
            DoctortagAdapter adapter = new DoctortagAdapter(mActivity, doctorTagList);
            relTags.setAdapter(adapter);
            Utils.setGridViewHeightBasedOnChildren(relTags, 3);
        }
        // Quick call is shown only when a phone number is present
        if (!docModelArrayListDtails.get(0).getmPhoneNumber().equals("null")
                && !docModelArrayListDtails.get(0).getmPhoneNumber().equals("")) {
            btnquickcall.setVisibility(View.VISIBLE);
        } else {
            btnquickcall.setVisibility(View.GONE);
        }
        System.out.println("13022017 PhoneNumber::" + docModelArrayListDtails.get(0).getmPhoneNumber());


        btnquickcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is formatted, then any letters become keypad digits, so ABC becomes
                // 222. ACTION_DIAL opens the dialer with the number filled in and leaves placing
                // the call to the user.
                String formattedNumber = PhoneNumberUtils.formatNumber(docModelArrayListDtails.get(0).getmPhoneNumber());
                String newNumber = PhoneNumberUtils.convertKeypadLettersToDigits(formattedNumber);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + newNumber));
                startActivity(intent);

            }
        });

        // apptType already holds the localized label chosen in applyDoctorProfile, or the server
        // text if no case matched.
        txtApptType.setText(apptType);
    }


    /**
     * Converts yyyy-MM-dd'T'HH:mm:ss text to 12-hour time: an input ending in T14:05:00 gives
     * 02:05:PM in an English locale. Text in any other shape throws ParseException.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = null;

        //create SimpleDateFormat object with source string date format
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        //parse the string into Date object
        date = sdfSource.parse(inputDate);
        //create SimpleDateFormat object with desired date format
        SimpleDateFormat sdfDestination = new SimpleDateFormat("hh:mm:aa");

        //parse the date into another format
        inputDate = sdfDestination.format(date);

        return inputDate;
    }

    /**
     * Compares the calendar days of Date1 and Date2, ignoring the time of day, and sets
     * isClickable, the fix-appointment button and the slot grid from the result.
     */
    public Boolean isSamedate(Date Date1, Date Date2) throws ParseException {
        Calendar date1Cal1 = Calendar.getInstance();
        date1Cal1.setTime(Date1);
        int dayDate1Cal = date1Cal1.get(Calendar.DATE);
        int monthDate1Cal = date1Cal1.get(Calendar.MONTH);
        int yearDate1Cal = date1Cal1.get(Calendar.YEAR);
        String dayDate1String = String.valueOf(dayDate1Cal);
        // Calendar.MONTH counts from 0, so 1 is added; month index 2 becomes the text 3.
        String monthDate1String = String.valueOf(monthDate1Cal + 1);
        String yearDate1String = String.valueOf(yearDate1Cal);

        Calendar date2Cal2 = Calendar.getInstance();
        date2Cal2.setTime(Date2);
        int dayDate2Cal = date2Cal2.get(Calendar.DATE);
        int monthDate2Cal = date2Cal2.get(Calendar.MONTH);
        int yearDate2Cal = date2Cal2.get(Calendar.YEAR);
        String dayDate2String = String.valueOf(dayDate2Cal);
        String monthDate2String = String.valueOf(monthDate2Cal + 1);
        String yearDate2String = String.valueOf(yearDate2Cal);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Reparsing the joined text gives midnight of each day, so 09:00 and 18:00 on the same
            // day compare equal. The yyyy-MM-dd pattern still reads one-digit month and day parts,
            // because dashes separate the fields.
            Date date1 = sdf.parse(yearDate1String + "-" + monthDate1String + "-" + dayDate1String);
            Date date2 = sdf.parse(yearDate2String + "-" + monthDate2String + "-" + dayDate2String);
            System.out.println("24112015:date1" + date1);
            System.out.println("24112015:date2" + date2);
            // Same day: booking stays allowed and the controls are left as they are.
            if (date1.equals(date2)) {
                System.out.println("24112015:date1.equals(date2)" + date1.equals(date2));
                isClickable = true;
            } else if (date1.before(date2)) {
                gridslots.setClickable(true);
                isClickable = true;
            } else if (date1.after(date2)) {
                btnFixAppt.setEnabled(false);
                gridslots.setClickable(false);
                isClickable = false;

            }
        } catch (ParseException ex) {
        }
        // After a parse error the flag keeps the value it had before the call.
        return isClickable;
    }

    /**
     * If the profile response is handled before this runs, the marker is placed here once the map
     * is ready.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        if (docModelArrayListDtails != null && !docModelArrayListDtails.isEmpty()) {
            setMapDatas();
        }

    }

    /**
     * Maps the weekday to 1 for Sunday through 7 for Saturday, the same numbers as
     * Calendar.DAY_OF_WEEK, so a Wednesday gives 4. The start value 0 remains only if no case
     * matches.
     */
    private int findDateId(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int value = 0;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                value = 1;
                System.out.println("It's SUNDAY !:Value" + value);

                break;
            case Calendar.MONDAY:
                value = 2;
                System.out.println("It's MONDAY !:Value" + value);
                break;
            case Calendar.TUESDAY:
                value = 3;
                System.out.println("It's TUESDAY !:Value" + value);
                break;
            case Calendar.WEDNESDAY:
                value = 4;
                System.out.println("It's WEDNESDAY !:Value" + value);
                break;
            case Calendar.THURSDAY:
                value = 5;
                System.out.println("It's THURSDAY !:Value" + value);

                break;
            case Calendar.FRIDAY:
                value = 6;
                System.out.println("It's FRIDAY !:Value" + value);
                break;
            case Calendar.SATURDAY:
                value = 7;
                System.out.println("It's SATURDAY !:Value" + value);
                break;
        }
        System.out.println("RETURNING VALUE:Value" + value);

        return value;
    }

    public void getDoctorListApi(String Id) {
        // The doctor id and the stored sign-up user id are sent in the query string of a GET
        // request.
        String req = "https://api.portal.example/api/Settings/DoctorProfile?" + "DoctorId=" + Id + "&PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity);
        InternetManager profileRequest = new InternetManager(req);
        profileRequest.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // A new list for each reply, replacing any earlier one.
                docModelArrayListDtails = new ArrayList<DoctorsModel>();
                System.out.println("Response:" + result);
                JSONArray jArray = null;
                try {
                    jArray = new JSONArray(result);
                    // An empty array is only logged; applyDoctorProfile then fails on element 0
                    // and the catch below shows the feed error.
                    if (jArray.length() == 0) {
                        System.out.println("11112015:NO DOCTORS FOUND");

                    }
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);
                        docModel = getModelValuesDoctors(jsonObject);
                        docModelArrayListDtails.add(docModel);
                    }
                    // Runs once after all records are parsed, and uses only the first.
                    applyDoctorProfile();
                    // The connection check comes after the screen is filled, so being offline only
                    // adds a toast, and being online does nothing further.
                    if (Utils.checkInternetConnection(mActivity)) {


                    } else {
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }


                } catch (Exception e) {
                    // Any parse or fill error, including one thrown in applyDoctorProfile or
                    // setValues, ends here with the feed error toast, and the screen stays as far
                    // as it got.
                    e.printStackTrace();
                    Utils.showtoast(mActivity, getResources().getString(R.string.feeds_error_msg));
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Utils.showtoast(mActivity, getResources().getString(R.string.feeds_error_msg));
            }
        });
    }

    private DoctorsModel getModelValuesDoctors(JSONObject jsonObject) {
        try {
            // Writes the docModel field as well as returning it.
            docModel = new DoctorsModel();
            // optString yields empty text for a missing key, so these fields are not null; values
            // sent as the text null are checked for in applyDoctorProfile and setValues.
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
            docModel.setmReferenceStatus(jsonObject.optString("ReferralStatus"));
            docModel.setmFees(jsonObject.optString("Fees"));
            docModel.setMhospitalname(jsonObject.optString("HospitalName"));
            docModel.setmLatitude(jsonObject.optString("Latitude"));
            docModel.setmLongitude(jsonObject.optString("Longitude"));
            docModel.setmReferenceStatus(jsonObject.optString("ReferralStatus"));
            docModel.setmStringFees(jsonObject.optString("FeesString"));
            //Tags
            JSONArray jsonArray = jsonObject.getJSONArray("Tags");
            // The getJSONArray call above throws when Tags is missing or not an array; the catch
            // then returns the model with all other fields set and tags unset.
            ArrayList<String> tagList = new ArrayList<>();
            // An empty array also leaves tags unset rather than empty, which applyDoctorProfile
            // treats as having no tags.
            if (jsonArray.length() > 0) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    tagList.add(jsonArray.get(k).toString());
                }
                System.out.println("09022017 Taglist size:::" + tagList.size());
                docModel.setmTags(tagList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned after an exception too, so a bad Tags entry still yields a model for the list.
        return docModel;

    }

    private void setMapDatas() {
        try {

            //==============Hospital Icon-====================================//
            Bitmap image1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.pr_hospital);
            // Latitude and longitude are parsed from text; empty text or the text null throws, and
            // the catch skips both the marker and the camera move.
            LatLng STARTPOINT = new LatLng(Double.parseDouble(docModelArrayListDtails.get(0).getmLatitude()), Double.parseDouble(docModelArrayListDtails.get(0).getmLongitude()));
            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(STARTPOINT);
            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image1));
            // When googleMap is still null this throws, and the catch leaves placing the marker to
            // onMapReady.
            googleMap.addMarker(markerOptionsstart);
            LatLng mlatlang2 = new LatLng(Double.parseDouble(docModelArrayListDtails.get(0).getmLatitude()), Double.parseDouble(docModelArrayListDtails.get(0).getmLongitude()));
            // Centers the camera on the same hospital point at zoom 10 and animates the move.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(mlatlang2, 10f);
            googleMap.animateCamera(center);

        } catch (Exception ex) {

        }
    }
}
