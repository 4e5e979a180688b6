/*
 * Builds a title-less dialog that shows a caller-supplied message and forwards each button press
 * to a ButtonActions callback. The OK button calls buttonOkPressed and the cancel button calls
 * buttoncancelPressed. The dialog itself holds no result, so the caller decides what each press
 * means.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.manager.DisplayManagerScale;

/**
 * Generic two-button dialog that shows its message. Neither button closes it, so the ButtonActions
 * implementation must dismiss it.
 */
public class ConfirmationDialog extends Dialog implements View.OnClickListener {
    public Activity mActivity;
    public Dialog d;
    ImageView mImageView;
    CheckBox mCheckBoxDis;
    ProgressBar mProgressBar;
    Button bUploadImage;
    String message;
    /**
     * Must be non-null before either button is pressed, since both click handlers call it without
     * a check.
     */
    ButtonActions  btnInterface;


    public ConfirmationDialog(Activity activity, String message, ButtonActions btnInterface) {
        super(activity);
        this.mActivity = activity;
        this.message = message;
        this.btnInterface = btnInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because Android refuses window feature requests after
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirmation);
        init();
    }

    private void init() {
        DisplayManagerScale disp = new DisplayManagerScale(mActivity);

        disp.getDeviceHeight();
        disp.getDeviceWidth();


        TextView textView1 = (TextView) findViewById(R.id.textView1);
        Button buttonSet = (Button) findViewById(R.id.buttonOk);
        // The message is shown exactly as passed to the constructor.
        textView1.setText(message);
        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInterface.buttonOkPressed();

            }
        });


        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInterface.buttoncancelPressed();
            }
        });
    }

    /**
     * Both methods run on the UI thread from the button click handlers, so implementations can
     * dismiss the dialog or update views directly.
     */
    public interface ButtonActions
    {
        public void buttonOkPressed();
        public void buttoncancelPressed();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
