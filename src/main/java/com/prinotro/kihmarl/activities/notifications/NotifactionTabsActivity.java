package com.prinotro.kihmarl.activities.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.TabPages;

/**
 * Notifications: a tab of text alerts and a tab of infographics. The int extra "tab" picks the tab
 * shown first (TAB_TEXT_ALERTS or TAB_INFO_GRAPHICS).
 */
public class NotifactionTabsActivity extends AppCompatActivity {

    public static final String EXTRA_TAB = "tab";
    public static final int TAB_TEXT_ALERTS = 0;
    public static final int TAB_INFO_GRAPHICS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signuptabs);
        setTitle(R.string.more_notifications);
        final Fragment[] fragments = {new TextAlertListActivity(), new InfoGraphicsListActivity()};
        final int[] titles = {R.string.notification_text_alert, R.string.notification_info_graphics};
        ViewPager viewPager = TabPages.show(this, fragments, titles);
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_TAB, TAB_TEXT_ALERTS));
    }
}
