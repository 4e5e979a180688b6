/*
 * onCreate wires the fields, the two-item grid and the save button, then loads the profile with
 * getProfileApi when a connection is available. The birth date travels as SERVER_DATE on the wire
 * and as SHOWN_DATE on screen: getProfileApi converts it for display, and serverDob converts and
 * checks it before any save. The static saveProfileApi and serverDob are shared with
 * ProfileActivity. saveProfileApi posts the eight values, stores the name, e-mail and birth date
 * once the server reports success, and then runs the caller's callback, which here also stores
 * gender, height and weight and closes the screen.
 */
package com.prinotro.kihmarl.activities.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.contactme.ContactDetailActivity;
import com.prinotro.kihmarl.activities.emergencycontact.EmergencyContactListAcitivity;
import com.prinotro.kihmarl.adapters.ProfileAdapter;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import org.json.JSONObject;

/**
 * View and edit my profile: the fields come from UserProfileView, saving posts them to
 * UserProfileEdit and keeps them in the profile preferences. The grid below opens the contact
 * address and the emergency contacts.
 */
public class ProfileViewEditOnly extends AppCompatActivity {

    /** The birth date as it is shown and typed; the server and the stored profile keep it as SERVER_DATE. */
    static final String SHOWN_DATE = "dd-MM-yyyy", SERVER_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    private Activity mActivity;
    private EditText edtFirstName, edtLastName, edtEmail, edtDob, edtGender, edtHeight, edtWeight;
    private TextView txtMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view_edit);
        mActivity = this;
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtDob = (EditText) findViewById(R.id.edtDob);
        edtGender = (EditText) findViewById(R.id.edtGender);
        edtHeight = (EditText) findViewById(R.id.edtHeight);
        edtWeight = (EditText) findViewById(R.id.edtWeight);
        txtMobile = (TextView) findViewById(R.id.txtMobile);

        GridView gridProfile = (GridView) findViewById(R.id.gridProfile);
        gridProfile.setAdapter(new ProfileAdapter(mActivity, new String[]{getResources().getString(R.string.contact_me),
                getResources().getString(R.string.emergency_numbers)}, new int[]{R.drawable.contact_icon, R.drawable.hp_contact}));
        gridProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has two items, so position 0 is the contact entry and any other
                // position is the emergency numbers.
                startActivity(new Intent(mActivity, position == 0 ? ContactDetailActivity.class : EmergencyContactListAcitivity.class));
            }
        });

        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is shown; the request goes out
                // only when all checks pass and a connection is present.
                if (edtFirstName.getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.profile_name_errormsg), Toast.LENGTH_LONG).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString().trim()).matches()) {
                    Toast.makeText(mActivity, getResources().getString(R.string.profile_email_errormsg), Toast.LENGTH_LONG).show();
                } else if (serverDob(edtDob).equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.profile_dob_errormsg), Toast.LENGTH_LONG).show();
                } else if (Utils.checkInternetConnection(mActivity)) {
                    editProfileApi();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        setActionBar();

        // Without a connection nothing is loaded, and the fields keep their layout contents.
        if (Utils.checkInternetConnection(mActivity)) {
            getProfileApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    public void setActionBar() {
        // The standard home and up buttons are hidden because the custom header supplies its own
        // back image, which just finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        ((TextView) mCustomView.findViewById(R.id.custom)).setText(getResources().getString(R.string.my_profile));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void getProfileApi() {
        // The id from PrefernceManager.getSignUpUserId selects the profile; the same id is posted
        // as UserId on save.
        InternetManager manager = new InternetManager("https://api.example/api/Settings/UserProfileView?userId="
                + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // optString yields "" for a missing key, so an absent field shows empty rather
                    // than failing.
                    edtFirstName.setText(jsonObject.optString("FirstName"));
                    edtLastName.setText(jsonObject.optString("LastName"));
                    edtEmail.setText(jsonObject.optString("EmailId"));
                    // It is converted to the shown form so that serverDob can read it back when
                    // the date is saved unchanged.
                    edtDob.setText(Utils.dateFormatConversion(jsonObject.optString("DateOfBirth"), SERVER_DATE, SHOWN_DATE));
                    edtGender.setText(jsonObject.optString("Gender"));
                    edtHeight.setText(jsonObject.optString("Height"));
                    edtWeight.setText(jsonObject.optString("Weight"));
                    txtMobile.setText(jsonObject.optString("MobileNumber"));
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            // A failed request shows nothing and leaves the fields as they were.
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /** The typed birth date in the server's form, or "" when it is not a date written as SHOWN_DATE. */
    static String serverDob(EditText edtDob) {
        // Non-lenient parsing rejects out-of-range days or months, such as day 31 in a 30-day
        // month, instead of rolling them into the next month.
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat(SHOWN_DATE, java.util.Locale.US);
        shown.setLenient(false);
        try {
            // Locale.US keeps the digits ASCII; a valid date comes back at midnight, as
            // "T00:00:00" after the day.
            return new java.text.SimpleDateFormat(SERVER_DATE, java.util.Locale.US).format(shown.parse(edtDob.getText().toString().trim()));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    private void editProfileApi() {
        // The index order must match the name list in saveProfileApi; the array is final so the
        // callback can read indexes 5 to 7.
        final String[] value = {PrefernceManager.getSignUpUserId(mActivity), edtFirstName.getText().toString().trim(),
                edtLastName.getText().toString().trim(), edtEmail.getText().toString().trim(), serverDob(edtDob),
                edtGender.getText().toString().trim(), edtHeight.getText().toString().trim(), edtWeight.getText().toString().trim()};
        saveProfileApi(mActivity, value, new Runnable() {
            @Override
            public void run() {
                // saveProfileApi stores only indexes 1 to 4, so gender, height and weight are kept
                // here, and only after the server reports success.
                PrefernceManager.saveprofile_pref_gender(mActivity, value[5]);
                PrefernceManager.saveprofile_pref_height(mActivity, value[6]);
                PrefernceManager.saveprofile_pref_weight(mActivity, value[7]);
                Toast.makeText(mActivity, getResources().getString(R.string.profile_successmsg), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Posts the profile to UserProfileEdit, value holding UserId, FirstName, LastName, EmailId, DateOfBirth, Gender,
     * Height and Weight in that order. Once the server keeps it, the name, e-mail and birth date are kept here too
     * and onSaved runs; ProfileActivity completes a new profile through it as well.
     */
    static void saveProfileApi(final Activity activity, final String[] value, final Runnable onSaved) {
        InternetManager manager = new InternetManager("https://api.example/api/Settings/UserProfileEdit");
        // This list runs parallel to value: name[i] is the form field for value[i], so both arrays
        // need eight entries in the same order.
        String[] name = {"UserId", "FirstName", "LastName", "EmailId", "DateOfBirth", "Gender", "Height", "Weight"};
        manager.getResponsePOST(activity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // Success is a case-insensitive match on the reply's "Message"; any other
                    // message, or a reply that is not JSON, shows the error toast and onSaved
                    // never runs.
                    if (new JSONObject(successResponse).optString("Message").equalsIgnoreCase("Success")) {
                        PrefernceManager.saveprofile_pref_fname(activity, value[1]);
                        PrefernceManager.saveprofile_pref_lname(activity, value[2]);
                        PrefernceManager.saveprofile_pref_email(activity, value[3]);
                        PrefernceManager.saveprofile_pref_dob(activity, value[4]);
                        // the forms that fill in the user's name and e-mail read them under these names
                        PrefernceManager.saveaData(activity, "Full_Name", (value[1] + " " + value[2]).trim());
                        PrefernceManager.saveaData(activity, "Email", value[3]);
                        onSaved.run();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failed request shows a different message from a refused one, and onSaved does
                // not run either.
                Toast.makeText(activity, activity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
