/*
 * Lists the recent surgeries for the user id stored in preferences, fetching them from the server
 * each time the screen resumes, and switches between a list view and an empty-state view. onCreate
 * only wires up the views and the custom header; the fetch runs in onResume. Each successful reply
 * is a JSON array that getModelValues turns into SurgeryModel objects, which setAdaper hands to a
 * new SurgeryListAdapter. The public static isSurgencyistEmpty string records whether the last
 * parsed list was empty. Both the header add icon and the empty-state button open
 * AddSurgeryActivity.
 */
package com.prinotro.kihmarl.activities.surgery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.SurgeryListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.SurgeryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurgeryListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    /**
     * Rebuilt from scratch on each successful reply, so it never keeps items from an earlier load.
     */
    private ArrayList<SurgeryModel> surgeryModelArrayList;
    private SurgeryListAdapter surgeryListAdapter;
    /**
     * Holds the model most recently built by getModelValues; each call creates a new object, so
     * the list entries are distinct.
     */
    private SurgeryModel surgeryModel;
    private ListView lstMenus;
    private Button btnAdd;
    private ImageView mAddButton, mBackButton;
    /**
     * scrollView is hidden on every parsed load, while scrollView2 is the empty-state layout shown
     * only when the reply array has no items.
     */
    private ScrollView scrollView;
    private RelativeLayout scrollView2;
    ImageView imgBack;
    /**
     * Shared by all instances as a string flag that starts as "true"; each parsed reply sets it to
     * "true" or "false".
     */
    public static String isSurgencyistEmpty = "true";
    ImageView imgViewRight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surgery);
	

        mActivity = this;


        // The list is not loaded here; onResume, which follows onCreate, starts the fetch.
        initialiseUI();
        setActionBar();
        
    }


    /***
     * Method used for initialise the UI components and Assign values for views.
     *
     */
    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        // This back image sits in the activity layout and is separate from the back icon in the
        // action bar header built later.
        imgBack = (ImageView) findViewById(R.id.imgback);
	 // Title
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.surgery));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

 

    }


 	/**
 	 * Builds the same custom header as the detail screen, except that its right icon is an add
 	 * control.
 	 */
 	public void setActionBar(){

                          


	        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	         getSupportActionBar().setHomeButtonEnabled(false); 
	      getSupportActionBar().setDisplayShowHomeEnabled(false);                   

       // Inflate a custom view using layout inflater
          LayoutInflater inflater = LayoutInflater.from(this);

       // Inflate the custom view
          View mCustomView = inflater.inflate(R.layout.custom_header, null);

       // get tv
         TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
         mTitleTextView.setText(getResources().getString(R.string.surgery));

       // get Images
         ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
	imgViewRight =(ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
         imgView.setBackgroundResource(R.drawable.back);
	 //ImageView for add Button
         imgViewRight.setBackgroundResource(R.drawable.add);
// Shown by default; the fetch hides it again when the list is empty, where the empty-state button
// offers adding instead.
imgViewRight.setVisibility(View.VISIBLE);

         //ImageView for Back Button
         imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
		finish();
             }
        });
 
        //ImageView for add Button
         imgViewRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
		Intent mIntent = new Intent( SurgeryListActivity.this, AddSurgeryActivity.class );
                // This screen is not finished, so coming back to it triggers onResume, which
                // reloads the list.
                SurgeryListActivity.this.startActivity(mIntent);
             }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
     }


    private void getSurgeryListApi() {
        String url = "https://api.clinic-portal.example/api/Settings/RecentSurgeryList?userId=" + PrefernceManager.getSignUpUserId(mActivity);
        InternetManager manager = new InternetManager(url);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
		surgeryModelArrayList = new ArrayList<SurgeryModel>();
		System.out.println("Response:"+successResponse);
            try {	
		JSONArray jsonArray = new JSONArray(successResponse);
		// An empty array switches to the empty state, and any other length fills the list.
		if(jsonArray.length() ==0)
		{   
			isSurgencyistEmpty = "true";
			System.out.println("hey!"+isSurgencyistEmpty);
                        scrollView2.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
			imgViewRight.setVisibility(View.GONE);
			
			 // The whole action bar is hidden in the empty state, so its back and add icons can't
			 // be reached until a later load finds items and calls show.
			 getSupportActionBar().hide();
			
			btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(SurgeryListActivity.this, AddSurgeryActivity.class);
                                SurgeryListActivity.this.startActivity(mIntent);
                            }
                        });
                    } else {
			
			isSurgencyistEmpty = "false";
			System.out.println("hey!"+isSurgencyistEmpty);
			// show undoes a hide left by an earlier empty load on this same instance.
			getSupportActionBar().show();
			lstMenus.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
			scrollView2.setVisibility(View.GONE);
			imgViewRight.setVisibility(View.VISIBLE);

                        // getJSONObject throws if an element is not an object, which jumps to the
                        // server error toast.
                        for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			 surgeryModelArrayList.add(getModelValues(jsonObject));
			}
                        setAdaper();
                    }
                } catch (Exception e) {
                    // Covers any parse failure. If it happens inside the loop, the views have
                    // already switched to list mode and the flag reads "false", but no new adapter
                    // is set.
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
               
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }



    /**
     * Method used for set the adapter and set adapter for UI components.
     */
    private void setAdaper() {
        // Each load makes a new adapter over the freshly built list rather than updating the old
        // one.
        surgeryListAdapter = new SurgeryListAdapter(mActivity, surgeryModelArrayList);
        lstMenus.setAdapter(surgeryListAdapter);
    }


	 /**
	  * Maps one reply object to a SurgeryModel. optString turns any missing key into an empty
	  * string, so a model is always returned, even if some fields are blank. SurgeryDate is kept
	  * as the raw string and is formatted on the detail screen.
	  */
	 private SurgeryModel getModelValues(JSONObject object) {
		
        		surgeryModel = new SurgeryModel();
        		surgeryModel.setmId(object.optString("SurgeryId"));
			surgeryModel.setmName(object.optString("SurgeryName"));
        		surgeryModel.setmDate(object.optString("SurgeryDate"));
                        surgeryModel.setmNotes(object.optString("SurgeryNotes"));
                        surgeryModel.setmDevices(object.optString("ImplantsDevices"));
                        surgeryModel.setmDoctorDone(object.optString("SurgeryDoneBy"));
        		return surgeryModel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, for example after the detail screen deletes a
        // record and finishes, so the list is fetched again from the server.
        if (Utils.checkInternetConnection(mActivity)) {
            getSurgeryListApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
