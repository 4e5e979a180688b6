/*
 * Fragment version of the health profile menu. It inflates the same activity_healthprofile layout,
 * fills the four-row list and sends taps to the four list activities after a connectivity check.
 * It has no action bar code, so the host activity owns the header. onCreateView stores the root
 * view and the host activity before calling initialiseUI, which reads both.
 */
package com.prinotro.kihmarl.activities.healthprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.allergies.AllergyListActivity;
import com.prinotro.kihmarl.activities.healthcondition.HealthConditionListActivity;
import com.prinotro.kihmarl.activities.surgery.SurgeryListActivity;
import com.prinotro.kihmarl.activities.vaccination.VaccinationListActivity;
import com.prinotro.kihmarl.adapters.HealthListAdapter;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.Utils;

public class HealthProfileFragment extends Fragment {

    private RelativeLayout relativeHeader;
    private ImageView mBackButton;
    private TextView txtHint;
    private ListView lstMenus;
    private HealthListAdapter mHealthAdapter;
    private HeaderManager mHeaderManager;
    private Activity mActivity;
    /**
     * Root of the inflated layout. Every view lookup in initialiseUI goes through it, because a
     * support Fragment has no findViewById of its own.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.activity_healthprofile, container, false);
        // The host activity is the context for the adapter, the Intents and the toasts.
        mActivity = getActivity();
        initialiseUI();
        return mRootView;
    }

    private void initialiseUI(){
        relativeHeader = (RelativeLayout) mRootView.findViewById(R.id.relativeHeader);
        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);

        // This header title view belongs to the inflated layout and gets the same string that the
        // activity version shows.
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_healthprofile));

        txtHint = (TextView) mRootView.findViewById(R.id.txtHint);
        txtHint.setVisibility(View.VISIBLE);
        txtHint.setText(getResources().getString(R.string.healthprofile_hint));

        // The index order here must match the icon array and the position checks in the click
        // listener: 0 health conditions, 1 allergies, 2 vaccinations, 3 surgeries.
        String[] mListItems = {
                getResources().getString(R.string.health_conditions),
                getResources().getString(R.string.allergy),
                getResources().getString(R.string.vaccination),
                getResources().getString(R.string.surgery)};

        Integer[] mListIcons = {R.drawable.health_conditions, R.drawable.allergies,R.drawable.vaccinations, R.drawable.surgery};

        mHealthAdapter = new HealthListAdapter(mActivity, mListItems, mListIcons);
        lstMenus.setAdapter(mHealthAdapter);

        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 to 3 matches no branch, so the tap is ignored.
                if(position == 0){
                    // When offline, the tap only shows the common error toast and starts nothing.
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(mActivity,HealthConditionListActivity.class);
                        // startActivity here is the Fragment method, which launches through the
                        // host activity.
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }else if(position == 1){
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(mActivity,AllergyListActivity.class);
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }else if(position == 2){
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(mActivity,VaccinationListActivity.class);
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }else if(position == 3){
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(mActivity,SurgeryListActivity.class);
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }
            }
        });
    }
}
