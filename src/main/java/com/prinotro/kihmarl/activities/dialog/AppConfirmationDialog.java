/*
 * Shows a title-less dialog that displays the given order id and plays the swinging animation on
 * the appointment panel. Its finish button starts VideoCallListActivity and finishes the activity
 * passed to the constructor, so the video call list takes the place of the host screen.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.videosession.VideoCallListActivity;

public class AppConfirmationDialog extends Dialog implements View.OnClickListener {
    public Activity mActivity;
    public Dialog d;
    private String strOrderid;


    /**
     * The activity serves as the dialog's context and as the target for startActivity and finish.
     * The order id is held until init writes it to the text view.
     */
    public AppConfirmationDialog(Activity activity, String strOrderid) {
        super(activity);
        this.mActivity = activity;
        this.strOrderid = strOrderid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appconfirmation);
        init();
    }

    private void init() {

        Button buttonSet = (Button) findViewById(R.id.btnFinish);
        RelativeLayout relAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
        TextView txtOderID = (TextView) findViewById(R.id.txtOderID);
        txtOderID.setText(strOrderid);

        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, VideoCallListActivity.class);
                mActivity.startActivity(mIntent);
                mActivity.finish();
            }
        });
        // The animation starts before its listener is attached, and all three listener callbacks
        // are empty, so nothing in this dialog waits on it.
        Animation mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.swinging);
        relAppoinment.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }
}
