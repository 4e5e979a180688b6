/*
 * Shared setup for the tabbed screens; the caller's layout must hold both views it looks up, and
 * the two arrays must be the same length.
 */
package com.prinotro.kihmarl.activities.common;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.prinotro.kihmarl.R;

/**
 * The tabbed screens' pages: fills the screen's ViewPager (R.id.viewpager) with the fragments, titled by the
 * string ids, and ties its TabLayout (R.id.tabs) to it.
 */
public final class TabPages {

    /**
     * Used only through its static method; no instances are made.
     */
    private TabPages() {
    }

    public static ViewPager show(final AppCompatActivity activity, final Fragment[] fragments, final int[] titles) {
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the fragment instances the caller created rather than making new ones
                // per position.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes titles by pager position, so a titles array shorter than fragments would
                // fail here.
                return activity.getResources().getString(titles[position]);
            }
        });
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Returned so the caller can choose the starting page, as DashBoardActivity does.
        return viewPager;
    }
}
