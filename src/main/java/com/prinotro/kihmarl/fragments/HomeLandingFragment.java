/*
 * Builds the home screen. It inflates the layout, wires the icons and a horizontal feature list to
 * open other activities, and reads a location from a GPS tracker. When the device is online, it
 * sends a status check whose reply decides what happens next: parse health-profile entries, show a
 * deactivation dialog, or log out to the signup tabs. Hospital details are fetched once and cached
 * in preferences under "hoempagecontent", and getSavedData parses that cache. Each onResume
 * rebuilds a three-page ViewPager and its dot indicator. The vitals icon bounces in an endless
 * chain because each animation's end starts another one.
 */
package com.prinotro.kihmarl.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.HomeTopRowActivity;
import com.prinotro.kihmarl.activities.common.MyBounceInterpolator;
import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.activities.dialog.CodeBlueDialog;
import com.prinotro.kihmarl.activities.dialog.DeacivtedDialog;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileActivity;
import com.prinotro.kihmarl.activities.healthtracker.HealthTrackerActivity;
import com.prinotro.kihmarl.activities.providerlocation.ProviderTagActivity;
import com.prinotro.kihmarl.activities.secondopinion.MedicalOpinionActivity;
import com.prinotro.kihmarl.activities.shop.ProductActivity;
import com.prinotro.kihmarl.activities.testreport.AddTestReportActivity;
import com.prinotro.kihmarl.activities.videosession.AddVideoSessionActivity;
import com.prinotro.kihmarl.adapters.HomeFeauredAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.constants.URLConstants;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AboutHospitalModel;
import com.prinotro.kihmarl.models.FeaturesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLandingFragment extends Fragment implements URLConstants,JsonTagConstants,APIConstants {
    private ImageView relMore;
    private ViewPager viewPager;
    /**
     * Rebuilt from scratch by addBottomDots on every call, with one entry per layout.
     */
    private TextView[] dots;
    /**
     * Layout ids assigned in setViewpager; both the adapter and addBottomDots index into this
     * array, so setViewpager must run before addBottomDots, as onResume orders them.
     */
    private int[] layouts;
    private LinearLayout dotsLayout;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Set to layouts.length by setViewpager; the banner task uses it to detect the last page and
     * wrap back to page 0.
     */
    int sliderBannerOfferCount=0;
    /**
     * Loop condition of the banner task; onPause sets it false so the background loop exits after
     * its current one-second sleep.
     */
    boolean bannerShow=true;
    private AsyncTask asyncTask;
    /**
     * Holds the last entry parsed by getFeaturesValues and stays null until a "1004" status reply
     * has been parsed; relMore passes whatever it holds at click time.
     */
    private FeaturesModel featuresModel;
    private ArrayList<FeaturesModel> featuresModelArrayList;
    AboutHospitalModel abtHospModel;
    
    
    private HorizontalListView listFeatures;
    private ArrayList<String> featuresArray;

    private Button btnBookappoinment;
    private ImageView btnVideo;
    private ImageView btnHelp;
    private ImageView btnVitals;
    private ObjectAnimator objectanimator;
    private RelativeLayout relVitals;
    View mRootView;
    Activity mActivity;
    
    ArrayList<AboutHospitalModel> abtHospModelArrayList;
    private GPSTracker gpsTracker;
    /**
     * These two are filled during initialisation, but postISActiveapi reads latitude and longitude
     * below instead.
     */
    private double currentLatitude;
    private double currentLongitude;
    private ImageView imgLocation;
    /**
     * Boxed so that null can mean no fix; postISActiveapi turns null into an empty query value.
     */
    private Double latitude;
    private Double longitude;
    private ImageView ivCBA;
    /**
     * Assigned by getCurrentLocation to the same tracker instance as gpsTracker.
     */
    public GPSTracker gps;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		mRootView = inflater.inflate(R.layout.fragment_homelanding, container, false);
		// Cached before initialiseUI because that method and every listener it registers use
		// mActivity.
		mActivity=getActivity();
		initialiseUI();
		return mRootView;
	}
	
	
	
	private void initialiseUI() {
		featuresArray=new ArrayList<String>();
		
		float scale = getResources().getDisplayMetrics().density;
		
		System.out.println(scale+"1010");
        relMore=(ImageView)mRootView.findViewById(R.id.imgMore);
        ivCBA=(ImageView)mRootView.findViewById(R.id.btnCodeBlueAlert);
        btnHelp=(ImageView)mRootView.findViewById(R.id.btnHelp);
         btnVitals=(ImageView)mRootView.findViewById(R.id.btnVitals);
         btnVideo=(ImageView)mRootView.findViewById(R.id.btnVideo);
        viewPager=(ViewPager)mRootView.findViewById(R.id.view_pager);
        dotsLayout=(LinearLayout)mRootView.findViewById(R.id.layoutDots);
        btnBookappoinment=(Button)mRootView.findViewById(R.id.btnappt);
        imgLocation=(ImageView)mRootView.findViewById(R.id.imgLocation);
        
         relVitals=(RelativeLayout)mRootView.findViewById(R.id.relVitals);
         listFeatures=(HorizontalListView)mRootView.findViewById(R.id.listFeatures);
         ivCBA.setImageResource(R.drawable.idea_icon);
     	 btnHelp.setImageResource(R.drawable.ehr);
         btnBookappoinment.setVisibility(View.VISIBLE);
        // The order of these five labels must match the position branches in the item click
        // listener; for example, index 2 "Shop" maps to position 2, which opens ProductActivity,
        // so reordering requires changing both places.
        featuresArray.add("New Appointments");
        featuresArray.add("Health Profile");
        featuresArray.add("Shop");
        featuresArray.add("Second Opinion");
        featuresArray.add("Upload EHR");
        
        
        
		HomeFeauredAdapter myAddAdapter=new HomeFeauredAdapter(mActivity,
        		featuresArray,0);
        listFeatures.setAdapter(myAddAdapter);
        
         btnVideo.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent mIntent = new Intent(getActivity(), AddVideoSessionActivity.class);
     			// Clears "cancelstatus" before opening the video session; the list's position 0
     			// and the appointment button do the same, so all three entry points start from the
     			// same preference state.
     			PrefernceManager.saveaData(mActivity, "cancelstatus", "");
                 startActivity(mIntent);

             }
         });

        listFeatures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is the index into featuresArray; positions outside 0 to 4 fall
				// through every branch and do nothing.
				if(position==0)
				{
					Intent mIntent=new Intent(getActivity(),AddVideoSessionActivity.class);
					PrefernceManager.saveaData(mActivity, "cancelstatus", "");
					startActivity(mIntent);
				}
				else if(position==1)
				{
					Intent mIntent=new Intent(getActivity(),HealthProfileActivity.class);
		      		  startActivity(mIntent);
				}
				else if(position==2)
				{
					Intent mIntent=new Intent(getActivity(),ProductActivity.class);
		      		  startActivity(mIntent);
				}
				else if(position==3)
				{
					Intent mIntent=new Intent(getActivity(),MedicalOpinionActivity.class);
		      		  startActivity(mIntent);
					
				}
				else if(position==4)
				{
					Intent mIntent=new Intent(getActivity(),AddTestReportActivity.class);
		      		  startActivity(mIntent);
					
				}
				
			}
		});
        btnBookappoinment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                
                Intent mIntent=new Intent(getActivity(),AddVideoSessionActivity.class);
    			PrefernceManager.saveaData(mActivity, "cancelstatus", "");
                startActivity(mIntent);
            }
        });
        
        
        
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent=new Intent(getActivity(),ProviderTagActivity.class);
                // Sends an empty "tag" extra.
                mIntent.putExtra("tag", "");
                startActivity(mIntent);
            }
        });
        
        
         btnVitals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent=new Intent(getActivity(),HealthTrackerActivity.class);
                startActivity(mIntent);
                 

            }
        });
         // The whole vitals row and the vitals icon both open HealthTrackerActivity, so a tap
         // anywhere on the row behaves the same.
         relVitals.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent mIntent=new Intent(getActivity(),HealthTrackerActivity.class);
                 startActivity(mIntent);


             }
         });
        
        // instantiate GPS Tracker class.
  		gpsTracker = new GPSTracker(mActivity);
  		// check for GPS status.
  		// if enabled - grab the current location; else - prompt to enable GPS
  		if (gpsTracker.canGetLocation()) {
  			// now get the lat/lon from the location and do something with it.
  			currentLatitude = gpsTracker.getLatitude();
  			currentLongitude = gpsTracker.getLongitude();
  			
  		} else if (!Utils.checkInternetConnection(mActivity)) {
  			// Covers the offline case; when the device is online, getCurrentLocation below shows
  			// the same alert if no location can be read.
  			gpsTracker.showSettingsAlert();
  		}
  		


        relMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // featuresModel may still be null here if the status reply has not arrived or
                    // did not carry code "1004".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("feature", featuresModel);
                    Intent mIntent = new Intent(getActivity(), HomeTopRowActivity.class);
                    mIntent.putExtra("displayvalue", 103);
                    mIntent.putExtras(bundle);
                    mActivity.startActivity(mIntent);
                    // Finishing the host activity means the back button will not return to this
                    // screen from HomeTopRowActivity.
                    mActivity.finish();
            }
        });

        // Any exception in this block is swallowed, and the click listeners for ivCBA and btnHelp
        // are set only after the network and cache steps, so a throw in those steps leaves both
        // icons without listeners.
        try
        {


            if(Utils.checkInternetConnection(mActivity))
            {
            	// This runs before postISActiveapi so the location fields are filled before they
            	// go into the IsActive URL. Without a fix they stay null and are sent as empty
            	// values.
            	getCurrentLocation();
                	postISActiveapi();
            }
            else
            {
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
            }


            // An empty cache triggers the network fetch; otherwise the stored text is parsed.
            // While a cached copy exists, the hospital data is not refetched here.
            if(PrefernceManager.getaData(mActivity, "hoempagecontent").equals(""))
            {
                getHospitalApi();
            }
            else
            {
                getSavedData();
            }


            ivCBA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCodeBlueOptions();


                }
            });

            btnHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent=new Intent(mActivity,AddTestReportActivity.class);
                    startActivity(mIntent);
                }
            });
        }
        catch (Exception e){

        }


    	// Starts the self-repeating bounce on the vitals icon.
    	animateButton();

	}
	 public void getCurrentLocation()
	 {

 		// Reuses the tracker created in initialiseUI rather than creating a second one.
 		gps = gpsTracker;

 		// check if GPS enabled     
 		if(gps.canGetLocation()){
 			
 		     // The fields are written only when a location is available; otherwise they keep their
 		     // previous value, which is null on first use.
 		     latitude = gps.getLatitude();
 		     longitude = gps.getLongitude();
 		    
 		}else{
 		    // can't get location
 		    // GPS or Network is not enabled
 		    // Ask user to enable GPS/network in settings
 		    gps.showSettingsAlert();
 		}
	 
	 
	 }

	
	/**
	 * Loads the bounce animation and sets its duration to 1.0 s × 1000 = 1000 ms with the custom
	 * interpolator. onAnimationEnd calls this method again, so a fresh Animation is created and
	 * started after each run for as long as the view is animating.
	 */
	void animateButton(){
		Animation myAnim = AnimationUtils.loadAnimation(mActivity, R.anim.bounce);

		// Use bounce interpolator with amplitude 0.2 and frequency 20
		Double amplitude = 0.2;
		Double frequency = 20.0;
		Double durationSeconds = 1.;
		double animationDuration = (durationSeconds) * 1000; 
		myAnim.setDuration((long)animationDuration);
		MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
		myAnim.setInterpolator(interpolator);
		btnVitals.startAnimation(myAnim);
		myAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}


			@Override
			public void onAnimationRepeat(Animation animation) {

			}


			@Override
			public void onAnimationEnd(Animation animation) {
				animateButton();
			}

		});
	}
	
	
	
	

	/**
	 * Uses the same 1000 ms setup with the right-to-left animation on the feature list, but its
	 * end callback starts the button bounce rather than another list run, so the list slides once.
	 */
	void animateList(){
		Animation myAnim = AnimationUtils.loadAnimation(mActivity, R.anim.righttoleft);

		// Use bounce interpolator with amplitude 0.2 and frequency 20
		Double amplitude = 0.2;
		Double frequency = 20.0;
		Double durationSeconds = 1.;
		double animationDuration = (durationSeconds) * 1000; 
		myAnim.setDuration((long)animationDuration);
		MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
		myAnim.setInterpolator(interpolator);
		listFeatures.startAnimation(myAnim);
		myAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}


			@Override
			public void onAnimationRepeat(Animation animation) {

			}


			@Override
			public void onAnimationEnd(Animation animation) {
				animateButton();
			}

		});
	}
	
	
	  
    /**
     * Sends a GET request with the stored language as a query parameter, without a progress bar.
     * On success, the raw reply is cached and parsed; failures are ignored, so the cache stays
     * empty and the next initialisation fetches again.
     */
    private void getHospitalApi() {
  	  
  	  try
  	  {

  		  InternetManager manager=new InternetManager("https://api.example/api//Settings/AboutHospital?language="+ PrefernceManager.getLanguage(mActivity));
  			
  		  manager.getResponseNoProgressBar(mActivity,new InternetManager.ResponseListener() {
  		        @Override
  		        public void responseSuccess(String successResponse) {

  		        	
  		        	// Replaced again immediately by getSavedData, which creates its own list.
  		        	abtHospModelArrayList=new ArrayList<AboutHospitalModel>();
  		        	System.out.println("Response:"+successResponse);

  	            	try
  	            	{
  	        			// The reply is saved first because getSavedData reads its input back from
  	        			// preferences, not from this string.
  	        			PrefernceManager.saveaData(mActivity, "hoempagecontent", successResponse);
  	        			getSavedData();
  					} catch (Exception e) {
  					}

  		        }

  		        @Override
  		        public void responseFailure(String failureResponse) {
  		        }
  		    });

  	  }
  	  catch(Exception e)
  	  {
  		  
  	  }

  }
    
    /**
     * Expects the cached text to be a JSON array and uses only its first element, storing that
     * element's WebsiteUrl under "weburl". An empty array, or text that is not an array, throws
     * and is printed, which leaves the list empty and "weburl" unchanged.
     */
    public void getSavedData(){
		try {
			
			
			abtHospModelArrayList=new ArrayList<AboutHospitalModel>();
			
			String responseJSON=PrefernceManager.getaData(mActivity, "hoempagecontent");
			
			JSONArray jsonArray = new JSONArray(responseJSON);
			JSONObject jsonObject=jsonArray.getJSONObject(0);
		 
			abtHospModelArrayList.add(getModelValues(jsonObject));
				
			PrefernceManager.saveaData(mActivity, "weburl", abtHospModelArrayList.get(0).getmWebsiteUrl());


		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * optString returns an empty string for any missing key, so absent fields become "" instead of
	 * throwing. Each call also overwrites the abtHospModel field.
	 */
	private AboutHospitalModel getModelValues(JSONObject jsonObject) throws JSONException {
		abtHospModel=new AboutHospitalModel();
		
		
		
		System.out.println("getModelValues:"+jsonObject);
		
		abtHospModel.setId(jsonObject.optString("AboutHospitalId"));
		abtHospModel.setmAddress(jsonObject.optString("Address"));
		abtHospModel.setmDescription(jsonObject.optString("Description"));
		abtHospModel.setmImage(jsonObject.optString("Image"));
		
		abtHospModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
		abtHospModel.setmLatitude(jsonObject.optString("Latitude"));
		abtHospModel.setmLongitude(jsonObject.optString("Longitude"));
		abtHospModel.setmEmail(jsonObject.optString("Email"));
		abtHospModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
		abtHospModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
		abtHospModel.setmVimeo(jsonObject.optString("Vimeo"));
		abtHospModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));
		abtHospModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
		
		
		
		return abtHospModel;
		
	}
	


    @Override
    public void onResume() {
        super.onResume();

         // Reset here, then set to 3 again by setViewpager on the next line.
         sliderBannerOfferCount=0;
        setViewpager();
        // Highlights page 0 because the newly set adapter starts on the first page.
        addBottomDots(0);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner loop. Nulling the reference only drops it and does not cancel the task.
        bannerShow=false;
        asyncTask=null;
    }



	/**
	 * Picks the device id from preferences, or from Utils when the stored one is empty. It then
	 * posts the id, the signed-up patient id and the coordinates as query parameters, with a
	 * single empty name/value pair as the body, and branches on the reply's IsActive code.
	 */
	public void postISActiveapi() {

	  	  String DeviceId;

	  	  if(PrefernceManager.getDeviceID(mActivity).equals(""))
	  	  {
	  		  DeviceId= Utils.getDeviceID(mActivity);
	  	  }
	  	  else
	  	  {
	  		  DeviceId=PrefernceManager.getDeviceID(mActivity);
	  	  }

	  	  // Null coordinates are sent as empty values, giving for example "&lat=&lng=".
	  	  InternetManager manager = new InternetManager("https://api.example/api/Register/IsActive?deviceId="+DeviceId+"&PatientId="+PrefernceManager.getSignUpUserId(mActivity)+"&lat="+(latitude == null ? "" : latitude)+"&lng="+(longitude == null ? "" : longitude));

	     String[] name = {""};
	     String[] value = {""};


	     manager.getResponsePOSTNoProgressBar(mActivity, name, value, new InternetManager.ResponseListener() {
	         @Override
	         public void responseSuccess(String successResponse) {



	             System.out.println("07122015: AppLaunch Response:"+successResponse);

	            try
	            {


	            	JSONObject jsonObject = new JSONObject(successResponse);

	                String  isActvie=jsonObject.optString("IsActive");
	                
	                // UserTypeId is saved before branching, so every reply that parses as JSON
	                // records it, including replies that lead to logout.
	                PrefernceManager.saveaData(mActivity, "userType", jsonObject.optString("UserTypeId"));
	                
	                // "1004" parses the health-profile entries; "1003" shows the non-cancellable
	                // deactivation dialog; "1002" and "1006" both clear the logged-in flag and
	                // return to signup, with only "1002" showing a toast; any other code shows a
	                // server-error toast.
	                if(isActvie.equals("1004"))
	                {
	                    setStatusFeature(successResponse);
	                }
	                else if(isActvie.equals("1003"))
	                {
	                    showDeActitedDialog(mActivity.getResources().getString(R.string.deacivted));
	                }
	                else if(isActvie.equals("1002"))
	                {
	                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deviceidnotfound), Toast.LENGTH_LONG).show();
	                PrefernceManager.saveLoggedIn(mActivity, 0);
	                    loadSplash();
	                }
	                else if(isActvie.equals("1006"))
	                {
	                    PrefernceManager.saveLoggedIn(mActivity, 0);
	                    loadSplash();

	                }
	                else
	                {
	                	Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
	                }
	            }
	            catch (Exception e)
	            {
	                // A reply that is not a JSON object ends here with nothing shown to the user.
	                e.printStackTrace();
	            }




	         }

	         @Override
	         public void responseFailure(String failureResponse) {

	            // Network failure only shows a short toast, and the stored login state is left
	            // unchanged.
	            Toast.makeText(mActivity,mActivity.getResources().getString(R.string.common_error_msg),Toast.LENGTH_SHORT).show();

	         }
	     });


	}
	
	private void showDeActitedDialog(String message)
   {
       DeacivtedDialog deactivatedDialog=new DeacivtedDialog(mActivity,message);
       // Not cancellable, so the back button cannot dismiss the dialog.
       deactivatedDialog.setCancelable(false);
       deactivatedDialog.show();
   }
	
	/**
	 * Clears the stored signup user id, opens SignupTabsActivity and finishes the host activity,
	 * so back does not return to the home screen.
	 */
	private void loadSplash()
   {

       PrefernceManager.saveSignUpUserId(mActivity, "");
       Intent mIntent = new Intent(mActivity, SignupTabsActivity.class);
       startActivity(mIntent);
      
       mActivity.finish();


   }

    private void showCodeBlueOptions()
    {
        CodeBlueDialog codeBlueDialog=new CodeBlueDialog(mActivity);
        // A transparent window background lets the dialog's own layout define its visible shape.
        codeBlueDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        codeBlueDialog.setCancelable(true);
       codeBlueDialog.show();
    }

    /**
     * Creates a new adapter over the three home layouts each time it is called and records the
     * page count of 3 for the banner wrap check.
     */
    public void setViewpager()
    {
        layouts = new int[]{R.layout.home_first, R.layout.home_second,R.layout.home_third};
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        sliderBannerOfferCount=layouts.length;
    }

    //banner auto scroll with thread
    private void startBannerShow(){
        
        
        // The background loop sleeps one second, increments count and publishes it.
        // onProgressUpdate runs on the UI thread and advances the pager only when count is a
        // multiple of 3, so at ticks 3, 6, 9 and so on, which is roughly every three seconds.
        try{
        bannerShow=true;
        asyncTask=new AsyncTask<Void,Integer,Void>(){
            int count=0;
			 @Override
			 protected Void doInBackground(Void... params) {
				 
				 while(bannerShow){
					 
					 try {
						// If the sleep is interrupted, count is not incremented, but the same
						// value is still published on the next line.
						Thread.sleep(1000);
						count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					 
					 publishProgress(count);
				 }
			     
			     return null;
			 }


			@Override
			protected void onProgressUpdate(Integer... values) {
				// For example, tick 4 or 5 does nothing, while tick 6 moves one page forward.
				if(values[0]%3==0)
				{
					// With 3 pages, the last index is 2, so from page 2 the pager jumps back to
					// page 0 instead of moving to 3.
					if (sliderBannerOfferCount-1 == viewPager.getCurrentItem()) {
	                    viewPager.setCurrentItem(0);
	                    
	                } else {
	                	viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	                }
				}
				
			}



		 }.execute();
        }
        catch(Exception e)
        {
        	
        }
    }




    //view pager adapter
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is looked up again on each call; it is taken from the activity, so
            // mActivity must be set before the pager creates pages.
            layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // position runs from 0 to getCount()-1, which is 0 to 2 for the three layouts.
            View view = layoutInflater.inflate(layouts[position], container, false);
            // The adapter adds the page to the container itself, and the same view is returned as
            // the page key that isViewFromObject compares.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes exactly the view that instantiateItem added for this page.
            container.removeView(view);
        }
    }

    //  page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {
            // Redraws every dot so that the selected page's dot gets the active colour.
            addBottomDots(position);



        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // page indicator dots
    private void addBottomDots(int currentPage)
    {

        try
        {
            // Rebuilds every dot on each call instead of recolouring the existing ones.
            dots = new TextView[layouts.length];
            int[] colorsActive = getResources().getIntArray(R.array.array_home_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_home_inactive);

            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++)
            {

                dots[i] = new TextView(mActivity);
                // Each dot is a TextView showing the HTML bullet entity.
                dots[i].setText(Html.fromHtml("&#8226;"));
                // Every dot first gets the inactive colour at index currentPage, and the selected
                // dot is then recoloured with the active colour at the same index. Both colour
                // arrays therefore need at least as many entries as there are pages; otherwise the
                // exception is swallowed and the dot row is left partly drawn.
                dots[i].setTextColor(colorsInactive[currentPage]);
                if(currentPage==i)
                {
                    // Both branches use size 25, so only the colour marks the selected dot.
                    dots[i].setTextSize(25);
                }
                else
                {
                    dots[i].setTextSize(25);
                }
                dotsLayout.addView(dots[i]);
            }

            // Guards the indexed recolour when there are no layouts.
            if (dots.length > 0)
                dots[currentPage].setTextColor(colorsActive[currentPage]);
        }
        catch (Exception e)
        {

        }



    }
      
     
    /**
     * Parses the "healthprofile" array from the status reply, creating one FeaturesModel per
     * element, and publishes the field featuresModel, which holds the last element, as the static
     * HomeTopRowActivity.featuresModel. An empty array leaves the field with its previous value,
     * which may be null. A missing key throws, the exception is swallowed, and the static is not
     * set.
     */
    public void setStatusFeature(String response)
    {
            
            featuresModelArrayList=new ArrayList<FeaturesModel>();
            

            try{
		         JSONObject jsonObject= new JSONObject(response);
		         JSONArray jsonArray=jsonObject.getJSONArray("healthprofile");
		         
		         for(int i=0;i<jsonArray.length();i++)
		
		            {
		                JSONObject jsonObject1=jsonArray.getJSONObject(i);
		                featuresModelArrayList.add(getFeaturesValues(jsonObject1));


		            }
		         HomeTopRowActivity.featuresModel=featuresModel;

            }
            catch (Exception e)
            {
                
            }
           
          
      
    }
    
    private FeaturesModel getFeaturesValues(JSONObject jsonObject1) {
    	// Overwrites the shared field on each call, which is why the field ends up holding the
    	// last array element.
    	featuresModel=new FeaturesModel();


        featuresModel.setHealthConditions(jsonObject1.optString("HealthConditions"));
        featuresModel.setAllergies(jsonObject1.optString("Allergies"));
        featuresModel.setVaccinations(jsonObject1.optString("Vaccinations"));
        featuresModel.setSurgery(jsonObject1.optString("Surgery"));
        featuresModel.setHealthRecords(jsonObject1.optString("HealthRecords"));
        // The "Vitals" value is stored through setBloodPressure.
        featuresModel.setBloodPressure(jsonObject1.optString("Vitals"));

		
    	return featuresModel;
	}





}
