/*
 * Hands four pages and their titles to TabPages, which needs this layout to hold the pager and tab
 * strip it looks up.
 */
package com.prinotro.kihmarl.activities.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.fragments.AboutDeveloperFragment;
import com.prinotro.kihmarl.fragments.HelpFragment;
import com.prinotro.kihmarl.fragments.PolicyFragment;
import com.prinotro.kihmarl.fragments.SignUpFragment;

/**
 * Sign-up screen: tabs for signing up, asking for help, the privacy policy and about us.
 */
public class SignupTabsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signuptabs);
        // The order here is the tab order; the titles must match it entry for entry.
        final Fragment[] fragments = {new SignUpFragment(), new HelpFragment(), new PolicyFragment(), new AboutDeveloperFragment()};
        final int[] titles = {R.string.signup, R.string.help, R.string.privacy_policy, R.string.about_us};
        // The returned pager is not needed, since this screen always starts on the sign-up page.
        TabPages.show(this, fragments, titles);
    }
}
