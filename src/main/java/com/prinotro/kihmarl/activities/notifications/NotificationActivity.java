/*
 * Lets the user turn push notifications and email alerts on or off, and keeps each choice in
 * PrefernceManager. onCreate loads the layout and restores both controls from the saved values. It
 * then attaches listeners that write each change straight back. Finally it replaces the action bar
 * with a custom header whose back image closes the screen.
 */
package com.prinotro.kihmarl.activities.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.manager.PrefernceManager;

public class NotificationActivity extends AppCompatActivity{
    private Activity mActivity;
    private Switch tglBtn_push_notif;
    private CheckBox chkBx_email_alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    public void initialiseUI() {

        chkBx_email_alert = (CheckBox) findViewById(R.id.chkBoxEmailAlert);
        tglBtn_push_notif = (Switch) findViewById(R.id.tglBtnPushNotif);
        boolean checkedFlag = PrefernceManager.getNotificationCheckboxState(mActivity);
        boolean checkedSwithFlag = PrefernceManager.getNotificationSwitchState(mActivity);
        // The saved states are applied before the listeners are attached, so restoring them does
        // not trigger a redundant save.
        tglBtn_push_notif.setChecked(checkedSwithFlag);
        chkBx_email_alert.setChecked(checkedFlag);
        // OnCheckedChangeListener fires on every state change, whether it comes from a tap, a drag
        // of the switch or code, and stores the new value each time.
        tglBtn_push_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boolean checkedFlag = true;
                    PrefernceManager.saveNotificationSwitchState(mActivity, checkedFlag);
                } else {
                    boolean checkedFlag = false;
                    PrefernceManager.saveNotificationSwitchState(mActivity, checkedFlag);
                }
            }
        });

        // A click listener runs after the box has toggled, so isChecked already reports the new
        // state that gets saved.
        chkBx_email_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    boolean checkedFlag = true;
                    PrefernceManager.saveNotificationCheckboxState(mActivity, checkedFlag);
                } else {
                    boolean checkedFlag = false;
                    PrefernceManager.saveNotificationCheckboxState(mActivity, checkedFlag);
                }
            }
        });

    }

    public void setActionBar() {
        // The default home and up elements are turned off so only the custom view appears in the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_notifications));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);


        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns to the screen below it in the back stack.
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
}
