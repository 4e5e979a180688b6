/*
 * The ProfileModel passed under "model" pre-fills the name, e-mail and birth date. The save button
 * checks them in the same order as the profile editor, and saveProfileApi sends them, with the
 * model's gender, height and weight, through ProfileViewEditOnly.saveProfileApi. Only when the
 * server answers with success does the callback store the mobile number, the record number and the
 * phone, set the logged-in flag and move on to the intake form, finishing this screen.
 */
package com.prinotro.kihmarl.activities.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.intakeform.InTakeFormActivity;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ProfileModel;

/**
 * Completes the profile after the track code is verified: the user's name, e-mail and birth date are sent to
 * UserProfileEdit and kept, the user is logged in from then on, and the intake form follows.
 */
public class ProfileActivity extends AppCompatActivity {

    private Activity mActivity;
    private EditText edtFirstName, edtLastName, edtEmail, edtDob;
    private ProfileModel profModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mActivity = this;
        // The starting intent must carry a serializable ProfileModel under "model"; every later
        // step reads profModel.
        profModel = (ProfileModel) getIntent().getExtras().getSerializable("model");
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtDob = (EditText) findViewById(R.id.edtDob);
        edtFirstName.setText(profModel.getmFirstName());
        edtLastName.setText(profModel.getmLastname());
        edtEmail.setText(profModel.getmEmail());
        // The birth date is turned from the server form into the shown form so that serverDob can
        // parse it back on save.
        edtDob.setText(Utils.dateFormatConversion(profModel.getmDOB(), ProfileViewEditOnly.SERVER_DATE, ProfileViewEditOnly.SHOWN_DATE));
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = edtFirstName.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                // Trimming first makes a name of only spaces count as empty; the last name is
                // never checked and may stay empty.
                if (firstName.equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.profile_name_errormsg), Toast.LENGTH_LONG).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(mActivity, getResources().getString(R.string.profile_email_errormsg), Toast.LENGTH_LONG).show();
                } else if (ProfileViewEditOnly.serverDob(edtDob).equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.profile_dob_errormsg), Toast.LENGTH_LONG).show();
                } else {
                    saveProfileApi(firstName, edtLastName.getText().toString().trim(), email);
                }
            }
        });
    }

    /** Sends the completed profile through the profile editor's save; once the server keeps it, the user is logged in. */
    private void saveProfileApi(final String firstName, final String lastName, final String email) {
        // The order must match the field names in ProfileViewEditOnly.saveProfileApi; gender,
        // height and weight pass through unchanged from the model because this screen has no
        // fields for them.
        String[] value = {PrefernceManager.getSignUpUserId(mActivity), firstName, lastName, email, ProfileViewEditOnly.serverDob(edtDob),
                profModel.getmGender(), profModel.getmHeight(), profModel.getmWeight()};
        ProfileViewEditOnly.saveProfileApi(mActivity, value, new Runnable() {
            @Override
            public void run() {
                PrefernceManager.saveprofile_pref_mobile_number(mActivity, profModel.getmMobileNumber());
                PrefernceManager.saveprofile_pref_patient_recno(mActivity, profModel.getmPatientRecordNumber());
                // the forms that fill in the user's phone read it under this name
                PrefernceManager.saveaData(mActivity, "Phone", profModel.getmMobileNumber());
                // This is set only inside the success callback, so a refused or failed save leaves
                // the user logged out and on this screen.
                PrefernceManager.saveLoggedIn(mActivity, 1);
                Intent mIntent = new Intent(mActivity, InTakeFormActivity.class);
                mIntent.putExtra("page", "home");
                startActivity(mIntent);
                // Finishing keeps back navigation from returning to this form.
                finish();
            }
        });
    }
}
