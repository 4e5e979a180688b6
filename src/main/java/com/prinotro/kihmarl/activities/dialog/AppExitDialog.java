/*
 * A dialog owned by the activity passed in: it shows the given text, and OK closes the dialog and
 * then that activity.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

/**
 * Shows a message; its OK closes the screen that opened it.
 */
public class AppExitDialog extends Dialog {

    /**
     * The screen that OK finishes; it is also the dialog's owner.
     */
    private final Activity mActivity;
    private final String message;

    public AppExitDialog(Activity activity, String message) {
        super(activity);
        this.mActivity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactived);
        ((TextView) findViewById(R.id.textView1)).setText(message);
        Button buttonOk = (Button) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the activity finishes, so the dialog's window is no longer
                // attached when its owner goes away.
                dismiss();
                mActivity.finish();
            }
        });
    }
}
