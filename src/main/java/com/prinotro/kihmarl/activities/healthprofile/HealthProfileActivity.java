/*
 * Shows a health profile menu of four rows, each of which opens a list screen for one kind of
 * record. onCreate sets the layout and stores the activity in mActivity. It then builds the list
 * in initialiseUI and replaces the action bar with a custom header in setActionBar. Tapping a row
 * first checks connectivity through Utils.checkInternetConnection, then either starts the matching
 * list activity or shows a toast.
 */
package com.prinotro.kihmarl.activities.healthprofile;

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
import com.prinotro.kihmarl.activities.allergies.AllergyListActivity;
import com.prinotro.kihmarl.activities.healthcondition.HealthConditionListActivity;
import com.prinotro.kihmarl.activities.surgery.SurgeryListActivity;
import com.prinotro.kihmarl.activities.vaccination.VaccinationListActivity;
import com.prinotro.kihmarl.adapters.HealthListAdapter;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.Utils;

public class HealthProfileActivity extends ActionBarActivity {

    private RelativeLayout relativeHeader;
    private ImageView mBackButton;
    private TextView txtHint;
    private ListView lstMenus;
    private HealthListAdapter mHealthAdapter;
    private HeaderManager mHeaderManager;
    /**
     * Set in onCreate before initialiseUI runs, since both the adapter and the click listener use
     * it.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById in initialiseUI reads views
        // from it.
        setContentView(R.layout.activity_healthprofile);

        mActivity = this;

        initialiseUI();
        setActionBar();
    }

    private void initialiseUI(){
        relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
        lstMenus = (ListView) findViewById(R.id.lstMenus);

        // The header title inside the layout gets the same string that setActionBar later puts in
        // the action bar title.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_healthprofile));

        txtHint = (TextView) findViewById(R.id.txtHint);
        txtHint.setVisibility(View.VISIBLE);
        txtHint.setText(getResources().getString(R.string.healthprofile_hint));

        // Labels and icons are paired by index, and the click handler depends on this order: 0
        // health conditions, 1 allergies, 2 vaccinations, 3 surgeries. Reordering one array means
        // reordering the other and the position checks as well.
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
                // A position outside 0 to 3 matches no branch, so the tap does nothing.
                if(position == 0){
                    // Every branch uses the same gate: with no connection nothing is started, the
                    // common error toast is shown and the user stays on this screen.
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,HealthConditionListActivity.class);
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }else if(position == 1){
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,AllergyListActivity.class);
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }else if(position == 2){
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,VaccinationListActivity.class);
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }else if(position == 3){
                    if(Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,SurgeryListActivity.class);
                        startActivity(mIntent);
                    }else{
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }
            }
        });
    }

    public void setActionBar(){
        // Home and up are turned off so the custom view set below is the only header content.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // custom_header is a separate layout from the activity's own, and its title view has the
        // id custom, not custom_header_title_text.
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_healthprofile));

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this screen and returns to whatever started it, with no result
                // set.
                mActivity.finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        // Without this flag the custom view set above is not displayed.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
}
