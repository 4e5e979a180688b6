/*
 * A title-less dialog showing the text passed in, with one button that dismisses it and leaves the
 * underlying screen as it was.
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
 * Tells the user the account is deactivated; OK only closes it.
 */
public class DeacivtedDialog extends Dialog {

    /**
     * Set in the constructor and written into the layout's text view when the dialog is first
     * created.
     */
    private final String text;

    public DeacivtedDialog(Activity a, String text) {
        super(a);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the sign-up dialog layout; its confirm button has the id btn_yes.
        setContentView(R.layout.dialog_signup);
        ((TextView) findViewById(R.id.textView1)).setText(text);
        Button btnOk = (Button) findViewById(R.id.btn_yes);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
