/*
 * Shows a title-less dialog whose layout and buttons depend on the page string passed to the
 * constructor. The value "video" gives a swinging two-button chooser; any other value gives a
 * one-button notice. onCreate picks the layout from that string, then init looks up the views and
 * wires the click handlers. The video handlers close the dialog, open the chosen screen and finish
 * the host activity, while the notice handler leaves the host running.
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
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.testreport.AddTestReportActivity;
import com.prinotro.kihmarl.activities.videosession.AddVideoSessionActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;

public class VideolistDialog extends Dialog implements
        View.OnClickListener, APIConstants, JsonTagConstants {
    public Dialog d;
    public Activity mActivity;
    /**
     * Compared with "video" in both onCreate and init, so the layout and its wiring always match;
     * it must not be null, since equals is called on it.
     */
    String pageID;

    public VideolistDialog(Activity a, String pagString) {
        super(a);
        this.mActivity = a;
        this.pageID = pagString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (pageID.equals("video"))
            setContentView(R.layout.dialog_videolist);
        else
            setContentView(R.layout.layout_messagealertsecond);

        init();
    }

    private void init() {
        // These lookups run before the branch, so both layouts are expected to define buttonOk,
        // buttonMedical and textView1.
        Button buttonBook = (Button) findViewById(R.id.buttonOk);
        Button buttonMedical = (Button) findViewById(R.id.buttonMedical);
        TextView txtMessage = (TextView) findViewById(R.id.textView1);
        if (pageID.equals("video")) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relAppoinment);
            /********set swing animation **********/
            Animation mAnimation = AnimationUtils.loadAnimation(  mActivity, R.anim.swinging );
            relativeLayout.startAnimation(mAnimation);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

            });

            buttonBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing before the host is finished keeps the dialog from outliving its
                    // activity's window.
                    dismiss();
                    Intent mIntent = new Intent(mActivity, AddVideoSessionActivity.class);
                    // Resets the stored cancelstatus preference to an empty string before the
                    // video session screen opens.
                    PrefernceManager.saveaData(mActivity, "cancelstatus", "");
                    mActivity.startActivity(mIntent);
                    // Finishing the host removes it from the back stack, so Back from the new
                    // screen skips it.
                    mActivity.finish();
                }
            });

            buttonMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent mIntent = new Intent(mActivity, AddTestReportActivity.class);
                    mActivity.startActivity(mIntent);
                    mActivity.finish();

                }
            });
        } else {
            // Turns the shared layout into a single-button notice: the button is relabelled OK,
            // the message is replaced with the secondmessage string, and the second button is
            // hidden with GONE, which also frees its space.
            buttonBook.setText("OK");
            txtMessage.setText(mActivity.getResources().getString(
                    R.string.secondmessage));
            buttonMedical.setVisibility(View.GONE);
            buttonBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.successfully_send_opinion),
                            Toast.LENGTH_LONG).show();
                    // Unlike the video branch, the host is not finished, so Back from the test
                    // report screen returns to it.
                    Intent mIntent = new Intent(mActivity, AddTestReportActivity.class);
                    mActivity.startActivity(mIntent);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
