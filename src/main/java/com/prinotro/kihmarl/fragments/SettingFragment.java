/*
 * Shows a two-entry settings list, notifications and fingerprints, and opens the matching activity
 * when an entry is tapped. onCreateView inflates the layout, keeps the hosting activity and calls
 * initialiseUI, which sets the title, hides relHeader, builds the label and icon arrays, hands
 * them to SettingsAdapter and installs the click handler.
 */
package com.prinotro.kihmarl.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.prinotro.kihmarl.activities.notifications.NotificationActivity;
import com.prinotro.kihmarl.adapters.SettingsAdapter;

public class SettingFragment extends Fragment {

    private ListView mListView;
    private SettingsAdapter mAdapter;
    private View mRootView;
    private FragmentActivity mActivity;
    private RelativeLayout relHeader;
    private RelativeLayout relativeHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.activity_healthprofile, container, false);
        mActivity = getActivity();
        initialiseUI();

        return mRootView;
    }

    /*
     * Method to initialise UI controls
     */
    private void initialiseUI() {

        mListView = (ListView) mRootView.findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.home_settings));


        relHeader = (RelativeLayout) mRootView.findViewById(R.id.relHeader);
        // Hides the relHeader block inside the inflated layout; the custom header title is still
        // set above.
        relHeader.setVisibility(View.GONE);

        // gridLabels and gridIcons are parallel arrays whose indices must match the positions
        // checked in onItemClick, so a new entry needs a label, an icon and a branch.
        String[] gridLabels = {getResources().getString(R.string.notifications),
                getResources().getString(R.string.fingerprints)};

        Integer[] gridIcons = {R.drawable.notifications, R.drawable.fingerprint};

        mAdapter = new SettingsAdapter(mActivity, gridLabels, gridIcons);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {

                // Position 0 opens notifications and 1 opens fingerprint authentication; any other
                // position is ignored.
                if (postion == 0) {
                    Intent mIntent = new Intent(mActivity, NotificationActivity.class);
                    startActivity(mIntent);
                } else if (postion == 1) {
                    Intent mIntent = new Intent(mActivity, FingerPrintAuthenticationActivity.class);
                    startActivity(mIntent);
                }
            }
        });

    }

}
