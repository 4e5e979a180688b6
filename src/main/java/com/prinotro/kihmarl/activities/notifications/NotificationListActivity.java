/*
 * Presents a two-row menu for the notification section and opens the tabbed notification screen on
 * the chosen tab. initialiseUI fills the list from two parallel arrays of labels and icons. The
 * item click handler maps the row position to a tab constant, which it passes as an extra.
 * setActionBar swaps in a custom header whose back image finishes this activity.
 */
package com.prinotro.kihmarl.activities.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.HealthListAdapter;
import com.prinotro.kihmarl.manager.HeaderManager;

public class NotificationListActivity extends ActionBarActivity{
    private Activity mActivity;
    private HealthListAdapter mHealthAdapter;
    private ListView lstMenus;
    private RelativeLayout relativeHeader;
    private HeaderManager mHeaderManager;
    private ImageView mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthprofile);
        mActivity = this;
        initialiseUI();
        setActionBar();

    }

    private void initialiseUI() {
        relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_notifications));
        // Labels and icons are matched by index, so both arrays must keep the same order and
        // length.
        String[] mListItems = new String[]{getResources().getString(R.string.notification_text_alert),
                getResources().getString(R.string.notification_info_graphics)};
        Integer[] mListIcons = new Integer[]{R.drawable.textalerts,
                R.drawable.infographics};
        mHealthAdapter = new HealthListAdapter(mActivity, mListItems, mListIcons);
        lstMenus.setAdapter(mHealthAdapter);
        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the array order above: 0 is text alerts and 1 is info graphics.
                // If rows are reordered or added, these branches must change too, because any
                // other position starts nothing.
                if (position == 0) {
                    // Both rows open the same activity, and only the EXTRA_TAB value decides which
                    // tab it shows first.
                    Intent mIntent = new Intent(NotificationListActivity.this, NotifactionTabsActivity.class).putExtra(NotifactionTabsActivity.EXTRA_TAB, NotifactionTabsActivity.TAB_TEXT_ALERTS);
                    startActivity(mIntent);
                } else if (position == 1) {
                    Intent mIntent = new Intent(NotificationListActivity.this, NotifactionTabsActivity.class).putExtra(NotifactionTabsActivity.EXTRA_TAB, NotifactionTabsActivity.TAB_INFO_GRAPHICS);
                    startActivity(mIntent);
                }
            }
        });

    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // The action bar title shows the home label, while the header inside the layout shows the
        // notifications title.
        mTitleTextView.setText(getResources().getString(R.string.home));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);


        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mActivity refers to this activity, so the back image finishes it.
                mActivity.finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
}
