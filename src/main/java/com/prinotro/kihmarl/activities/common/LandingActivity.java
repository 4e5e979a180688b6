/*
 * Shows a single button that replaces this screen with the sign-up tabs.
 */
package com.prinotro.kihmarl.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prinotro.kihmarl.R;

/**
 * First screen for a user who is not logged in; it leads to sign-up.
 */
public class LandingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        Button btnGetStarted = (Button) findViewById(R.id.btnGetStarted);
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LandingActivity.this, SignupTabsActivity.class));
                // Finishing here means Back from sign-up leaves the app instead of coming back to
                // this screen.
                finish();
            }
        });
    }
}
