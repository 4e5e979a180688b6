/*
 * Hosts the health-record screens as four swipeable tabs under a custom action bar whose back
 * image closes the screen. onCreate builds the pager adapter first, links the TabLayout to it, and
 * then replaces each generated tab with a custom icon-and-text view, so tab indices 0 to 3 follow
 * the order in which the fragments were added. It then sets three status dots from the string
 * flags in HomeTopRowActivity.featuresModel: green where the relevant flags equal "1", red
 * otherwise.
 */
package com.prinotro.kihmarl.activities.testreport;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.HomeTopRowActivity;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileFragment;
import com.prinotro.kihmarl.activities.healthtracker.HealthTrackerFrgment;
import com.prinotro.kihmarl.activities.intakeform.InTakeFormFragment;

import java.util.ArrayList;
import java.util.List;

public class TestReportTabsActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private Activity mActivity;
    private ViewPager viewPager;
    private RelativeLayout relMain;
    private Toolbar toolbar;
    private ImageView imgEhr, imgProfile, imgVitals;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testreporttab);

        mActivity = this;
        setActionBar();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        relMain = (RelativeLayout) findViewById(R.id.relMain);

        imgEhr = (ImageView) findViewById(R.id.imgEhr);
        imgProfile = (ImageView) findViewById(R.id.imgprofile);
        imgVitals = (ImageView) findViewById(R.id.imgvitals);

        relMain.setBackgroundColor(getResources().getColor(R.color.white));
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, labelled by getPageTitle;
        // setupTabIcons must run after this, or getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // Flags are compared as strings, so any value other than "1" gives the red dot; the dot is
        // made visible in both branches.
        if (HomeTopRowActivity.featuresModel.getHealthRecords().equals("1")) {
            imgEhr.setVisibility(View.VISIBLE);
            imgEhr.setBackgroundResource(R.drawable.statusgreen);
        } else {
            imgEhr.setVisibility(View.VISIBLE);
            imgEhr.setBackgroundResource(R.drawable.statusred);
        }

        // The profile dot is green only when health conditions, allergies, vaccinations and
        // surgery are all "1", and every other branch sets red. Example: all "1" except
        // vaccinations "0" gives red.
        if (HomeTopRowActivity.featuresModel.getHealthConditions().equals("1")) {
            if (HomeTopRowActivity.featuresModel.getAllergies().equals("1")) {
                if (HomeTopRowActivity.featuresModel.getVaccinations().equals("1")) {
                    if (HomeTopRowActivity.featuresModel.getSurgery().equals("1")) {
                        imgProfile.setVisibility(View.VISIBLE);
                        imgProfile.setBackgroundResource(R.drawable.statusgreen);
                    } else {
                        imgProfile.setVisibility(View.VISIBLE);
                        imgProfile.setBackgroundResource(R.drawable.statusred);
                    }
                } else {
                    imgProfile.setVisibility(View.VISIBLE);
                    imgProfile.setBackgroundResource(R.drawable.statusred);
                }
            } else {
                imgProfile.setVisibility(View.VISIBLE);
                imgProfile.setBackgroundResource(R.drawable.statusred);
            }
        } else {
            imgProfile.setVisibility(View.VISIBLE);
            imgProfile.setBackgroundResource(R.drawable.statusred);
        }
        // The vitals status depends on the blood pressure flag alone.
        if (HomeTopRowActivity.featuresModel.getBloodPressure().equals("1")) {
            imgVitals.setVisibility(View.VISIBLE);
            imgVitals.setBackgroundResource(R.drawable.statusgreen);
        } else {
            imgVitals.setVisibility(View.VISIBLE);
            imgVitals.setBackgroundResource(R.drawable.statusred);
        }
    }

    /**
     * Replaces the default title and home icon with the custom_actionbar layout; the custom view
     * is shown only once setDisplayShowCustomEnabled(true) runs at the end.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        getSupportActionBar().setTitle("");
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.health_records));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image finishes this activity rather than navigating up.
                mActivity.finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void setupTabIcons() {
        // Each tab gets a custom_tab TextView with its icon drawn above the text; size 10 is in
        // scaled pixels, the TextView default unit.
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getResources().getString(R.string.more_healthprofile));
        tabTwo.setTextSize(10);

        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_tab, 0, 0);
        // Index 1 is HealthProfileFragment as added in setupViewPager; the tabs can be set in any
        // order as long as each index matches that order.
        tabLayout.getTabAt(1).setCustomView(tabTwo);
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getResources().getString(R.string.ehr));
        tabOne.setTextSize(10);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ehr_tab, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);
        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(getResources().getString(R.string.health_vitals));
        tabThree.setTextSize(10);
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthvital_tab, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);

        TextView tab4 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tab4.setText(getResources().getString(R.string.intake));
        tab4.setTextSize(10);
        tab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.intakeform_tab, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tab4);
    }

    /**
     * Fragments are added in tab order: test reports, health profile, health tracker, intake form;
     * the titles become the tab labels until setupTabIcons replaces them.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new TestReportListFragment(), getResources().getString(R.string.ehr));
        adapter.addFrag(new HealthProfileFragment(), getResources().getString(R.string.more_healthprofile));
        adapter.addFrag(new HealthTrackerFrgment(), getResources().getString(R.string.health_vitals));
        adapter.addFrag(new InTakeFormFragment(), getResources().getString(R.string.intake));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag fills together, so index i of
     * each refers to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // the position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
