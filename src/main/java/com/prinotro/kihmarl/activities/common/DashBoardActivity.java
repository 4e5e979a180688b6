/*
 * Builds the four tab pages through TabPages and may jump to the second one. It then starts a
 * background fetch whose reply is stored in preferences for later screens. The options menu is
 * filled from two parallel arrays whose positions become item ids, and selection maps an id back
 * to a screen class. HomeTopRowActivity reuses all of this by extending the class.
 */
package com.prinotro.kihmarl.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.AppoinmentListActivity;
import com.prinotro.kihmarl.activities.askpharmacist.AskPharmacistListActivity;
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.activities.dialog.CustomDialogClass;
import com.prinotro.kihmarl.activities.feedback.FeedbackListActivity;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;
import com.prinotro.kihmarl.activities.tips.TipsActivity;
import com.prinotro.kihmarl.activities.webviews.AppWebview;
import com.prinotro.kihmarl.activities.webviews.WebsiteActivity;
import com.prinotro.kihmarl.fragments.HomeLandingFragment;
import com.prinotro.kihmarl.fragments.MoreFragment;
import com.prinotro.kihmarl.fragments.ProfileFragmentNew;
import com.prinotro.kihmarl.fragments.SettingFragment;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;

/**
 * The main screen after log-in: the home, the "more" grid, the profile and the settings, one tab
 * each; "displayvalue" 103 (as the home's "more" and the end of sign-up send) opens the "more" tab.
 * The menu holds the log-out and the screens no tab leads to. The country list is fetched and kept.
 */
public class DashBoardActivity extends AppCompatActivity {

    /**
     * Paired by index with MENU_TITLES: both must keep the same length and order, since entry i is
     * shown with title i and opened by item id i + 1.
     */
    private static final Class<?>[] MENU_SCREENS = {InfermedicaQuastionActivity.class, AskPharmacistListActivity.class,
            FeedbackListActivity.class, AppoinmentListActivity.class, TipsActivity.class, AppWebview.class, WebsiteActivity.class,
            CallSessionListActivity.class};
    private static final int[] MENU_TITLES = {R.string.menu_symptom_checker, R.string.askpharmacist,
            R.string.helpandsupport, R.string.appoinments, R.string.menu_tips, R.string.home_portal, R.string.galsses,
            R.string.doctor_appt_call};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Fragments and titles are parallel arrays; index 1 is the "more" page that displayvalue
        // 103 selects.
        final Fragment[] fragments = {new HomeLandingFragment(), new MoreFragment(), new ProfileFragmentNew(), new SettingFragment()};
        final int[] titles = {R.string.home, R.string.home_more, R.string.profile, R.string.home_settings};
        ViewPager viewPager = TabPages.show(this, fragments, titles);
        // Any other value, or a missing extra (read as 0), leaves the pager on its first page, the
        // home.
        if (getIntent().getIntExtra("displayvalue", 0) == 103) {
            viewPager.setCurrentItem(1);
        }
        // the second-opinion form, opened from the home, reads the countries under "countrylist"
        new InternetManager("https://api.clinic.example/api/Settings/CountryList").getResponseNoProgressBar(this,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        // Each successful reply replaces the stored copy with the raw response
                        // string.
                        PrefernceManager.saveaData(DashBoardActivity.this, "countrylist", response);
                    }

                    // A failure is ignored and no progress bar is shown, so the screen is never
                    // blocked; a list saved earlier, if any, stays in use.
                    @Override
                    public void responseFailure(String error) {
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added with no explicit id, so its item id is Menu.NONE (0); the screens start at id 1,
        // which keeps the two ranges apart.
        menu.add(R.string.logout);
        for (int i = 0; i < MENU_SCREENS.length; i++) {
            // For example CallSessionListActivity, at index 7, gets item id 8.
            menu.add(Menu.NONE, i + 1, Menu.NONE, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 can only be the log-out item; it opens the confirmation dialog instead of a screen.
        if (item.getItemId() == Menu.NONE) {
            new CustomDialogClass(this).show();
        } else {
            // Undoes the + 1 from onCreateOptionsMenu: id 8 opens MENU_SCREENS[7].
            startActivity(new Intent(this, MENU_SCREENS[item.getItemId() - 1]));
        }
        return true;
    }
}
