/*
 * Lets the user turn a fingerprint lock setting on or off through a Yes/No radio pair. The stored
 * lock-screen preference ("1" for on, "0" for off) decides which button is checked when the screen
 * is built and again on every resume. Choosing Yes opens a FingerDialog. Choosing No stores "0"
 * and drops the device-admin rights held by MyAdminReceiver through DevicePolicyManager. A custom
 * action bar with a back image closes the screen.
 */
package com.prinotro.kihmarl.activities.fingerprint;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.FingerDialog;
import com.prinotro.kihmarl.manager.PrefernceManager;

//This is done for Finger Print Enable/Disable

public class FingerPrintAuthenticationActivity extends AppCompatActivity
{
    private RadioGroup radioGroup;
    /**
     * These are static, so the references live beyond one activity instance; onDestroy clears them
     * only when they still belong to the instance being destroyed.
     */
    public static RadioButton radioYes;
    public static RadioButton radioNo;
    private Activity mActivity;
    private TextView txtSettingsLink;
    private DevicePolicyManager mDevicePolicyManager;  // Manages the policies to be enforced.
    /**
     * Names MyAdminReceiver as the component whose admin rights removeActiveAdmin drops when No is
     * chosen.
     */
    private ComponentName mComponentName;             // Component for the to-be-created admin.

    //Value to enable admin
    private static final int ADMIN_INTENT = 15;
    int REQUEST_ENABLE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseUI, since every findViewById call there reads
        // from it.
        setContentView(R.layout.activity_fingerprintauth);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /*
     * This method is used to initialise UI elements
     */

    private void initialiseUI()
    {
        txtSettingsLink = (TextView)findViewById(R.id.txtSettingsLink);
        radioGroup = (RadioGroup)findViewById(R.id.radioYesNo);
        radioYes  = (RadioButton)findViewById(R.id.radioYes);
        radioNo  = (RadioButton)findViewById(R.id.radioNo);
        mComponentName  = new ComponentName(this, MyAdminReceiver.class);
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);


        txtSettingsLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the system Settings screen. When the user comes back, onResume reads the
                // preference again and rechecks the matching button.
                Intent u = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivityForResult(u, 0);
            }
        });

        // Any stored value other than "1" checks No. This runs before the change listener below is
        // attached, so the first selection neither opens the dialog nor removes admin rights.
        if(PrefernceManager.getlockscreenvalue(mActivity).equals("1"))
        {
            radioYes.setChecked(true);
        }else
        {
            radioNo.setChecked(true);
        }


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                try
                {
                    if (checkedId == R.id.radioYes)
                    {
                        // Yes does not write the preference here; it only opens the dialog, which
                        // is built with "1".
                        showDialogFinger();
                    }else
                    {
                        // No writes "0" first and then deactivates the admin component, so the
                        // next onResume also shows No.
                        PrefernceManager.savelockscreenvalue(mActivity,"0");
                        mDevicePolicyManager.removeActiveAdmin(mComponentName);
                    }

                }catch (Exception ex){}

            }
        });
    }

    private void showDialogFinger()
    {
        final FingerDialog appDialog = new FingerDialog(mActivity,"1");
        appDialog.setCancelable(true);
        appDialog.show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The listener is attached by now, so checking a button that is not already checked fires
        // onCheckedChanged. Checking the button that is already selected fires nothing.
        if(PrefernceManager.getlockscreenvalue(mActivity).equals("0"))
        {
            radioNo.setChecked(true);
        }else
        {
            radioYes.setChecked(true);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Another instance may have replaced the static references since this one was created. The
        // context check keeps this teardown from nulling views that belong to that other instance.
        if (radioYes != null && radioYes.getContext() == this)
        {
            radioYes = null;
        }
        if (radioNo != null && radioNo.getContext() == this)
        {
            radioNo = null;
        }
        super.onDestroy();
    }

    /*
    * This method is used to set the action bar
    */
    public void setActionBar()
    {
        // The default title is blanked, so only the title text of the custom view shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.fingerprints));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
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
}
