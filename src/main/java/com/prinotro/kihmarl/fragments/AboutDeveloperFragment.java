/*
 * Shows developer details in a fragment. It reads a cached JSON string from preferences, or, if
 * nothing is stored, fetches it over the network, stores it and then reads it back. onCreateView
 * calls initialiseUI first, which finds the views, starts the loading animation and sizes two
 * panels from the usable screen height. setDeveloper turns the first array element into a one-item
 * model list through getModelValues. setDatas then renders the short and long text as HTML in a
 * WebView and wires the social icons to open a link-viewing activity. MyBrowser hides the loading
 * indicators when a page finishes.
 */
package com.prinotro.kihmarl.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.GIFView;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.adapters.MyPagerAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.DisplayManagerScale;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AboutDeveloperModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class AboutDeveloperFragment.
 */
public class AboutDeveloperFragment extends Fragment implements JsonTagConstants, APIConstants {

    Button b1, b2;


    /** The display manager. */
    private DisplayManagerScale mDisplayManager;

    /** The activity. */
    private FragmentActivity mActivity;

    /** The root view. */
    private View mRootView;

    
    /** The img. */
    private ImageView img;
    private ImageView ivFb;
    private ImageView ivWeb;
    private ImageView ivTwitter;
	private ImageView ivGplus;
	private TextView mTitle;
	private RelativeLayout mRelTop;
	/**
	 * Set to the host activity each time onCreateView runs; being static, one value is shared by
	 * every instance of this fragment.
	 */
	public static Context context;
	private RelativeLayout mRelMid;

	private WebView aboutContent;
	/**
     * The gif loader.
     */
	private GIFView gifLoad;

    /**
     * After initialiseUI, height holds the device height with the bar heights subtracted, and both
     * panel heights are derived from it.
     */
    int height, width;
    
    /** The m back button. */
    private ImageView mBackButton;
    
    /** The m rel bottom. */
    private RelativeLayout mRelBottom;
    
	MyPagerAdapter myPagerAdapter;
	AboutDeveloperModel abtDevpModel;
	ArrayList<AboutDeveloperModel> abtDevpModelArrayList;
	String[] contents;


	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.fragment_abtnocon, container, false);
		mActivity = getActivity();
		context= getActivity();

		// Must run before setDeveloper, since setDatas writes into the views found here.
		initialiseUI();

		// use the cached developer details if present, otherwise fetch them
		if (PrefernceManager.getaData(mActivity, "developerdetails").equals("")) {
			if (Utils.checkInternetConnection(mActivity)) {
				getDeveloperApi();
			} else {
				// With no cache and no connection only a toast is shown, and the loading animation
				// keeps running.
				Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
			}
		}else
		{
			setDeveloper();
		}
		
		return mRootView;
	}

	/**
	 * Initialise ui.
	 */
	private void initialiseUI() {

		b1 = (Button) mRootView.findViewById(R.id.aboutContentindicatorbtn1);
		b2 = (Button) mRootView.findViewById(R.id.aboutContentindicatorbtn2);
		ivFb = (ImageView) mRootView.findViewById(R.id.iv_fblink);
		ivTwitter = (ImageView) mRootView.findViewById(R.id.iv_twitterlink);
		ivWeb = (ImageView) mRootView.findViewById(R.id.iv_web);
		ivGplus = (ImageView) mRootView.findViewById(R.id.iv_gpluslink);
		mTitle = (TextView) mRootView.findViewById(R.id.maboutTitle);
		mRelTop = (RelativeLayout) mRootView.findViewById(R.id.reltopaboutdev);
		mRelMid = (RelativeLayout) mRootView.findViewById(R.id.relmidaboutdev);

		aboutContent = (WebView) mRootView.findViewById(R.id.aboutContent);

		img = (ImageView) mRootView.findViewById(R.id.imageView_progressbar_circle);
		gifLoad = (GIFView) mRootView.findViewById(R.id.gifLoad);

		// start the progress animation
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
		// The ImageView background must be an AnimationDrawable, otherwise the cast above throws
		// ClassCastException.
		frameAnimation.start();

		mDisplayManager = new DisplayManagerScale(mActivity);


		//@ calculating height and width of the screen
		height = mDisplayManager.getDeviceHeight();
		width = mDisplayManager.getDeviceWidth();

		//@ statusBarHeight and actionBarHeight using method
		int statusBarHeight = getStatusBarHeight(); // status bar height
		int actionBarHeight = getActionBarHeight(mActivity); // action bar height

		height -= statusBarHeight + actionBarHeight; //@ deduct the status and action bar heights
		// Worked example: a height of 1920 with a status bar of 72 and an action bar of 168 ends
		// at 1920 - 240 - 240 = 1440.
		height -= statusBarHeight + actionBarHeight;


		// Each panel gets 60% of the reduced height; with 1440 that is 864 pixels each, truncated
		// by the int cast.
		int TopLayoutHeight = (int) (height * 0.6);
		int MidLayoutHeight = (int) (height * 0.6);


		// Changes the existing LayoutParams in place, which takes effect at the next layout pass.
		mRelTop.getLayoutParams().height = TopLayoutHeight;
		mRelMid.getLayoutParams().height = MidLayoutHeight;

	}


    /**
     * Fetches the developer details and caches them.
     */
    private void getDeveloperApi() {
		// The stored language is appended as a query parameter, so the server returns text in that
		// language.
		InternetManager manager = new InternetManager("https://api.example/api//Settings/Getdeveloper?language=" + PrefernceManager.getLanguage(mActivity));
		manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    // Saving comes before setDeveloper because setDeveloper reads the cached copy
                    // rather than this argument.
                    PrefernceManager.saveaData(mActivity, "developerdetails", successResponse);
                    setDeveloper();

                } catch (Exception e) {
                }
            }
            
            // Failure stores nothing, so the next onCreateView finds the cache empty and fetches
            // again.
            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Sets the developer.
     */
    private void setDeveloper() {
		String successResponse = PrefernceManager.getaData(mActivity, "developerdetails");
        System.out.println("developer response:::" + successResponse);
        try {
            // The response must be a JSON array; a non-array or empty array throws, and the catch
            // below shows the server error toast.
            JSONArray developerArray = new JSONArray(successResponse);

            JSONObject jSubObject = developerArray.getJSONObject(0);
            {
                // The list is rebuilt on every call with one model, and the click listeners always
                // read index 0.
                abtDevpModelArrayList = new ArrayList<>();
                abtDevpModelArrayList.add(getModelValues(jSubObject));
                setDatas();
            }

        } catch (Exception e) {
            // Catches any exception from parsing and from setDatas alike.
            Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.servererror));
        }
        
    }



    private void setDatas() {


		abtDevpModel = new AboutDeveloperModel();
		// Holds the short text, the long text and a string resource, in that order.
		contents = new String[3];
		contents[0]=abtDevpModelArrayList.get(0).getmAboutShort();
		contents[1]=abtDevpModelArrayList.get(0).getmAboutLong();
		contents[2]=mActivity.getResources().getString(R.string.activity_homebanner_aboutdeveloper_bottomtextcontent);
		System.out.println("08102015:contents AboutDeveloperActivity:" + contents.length);


		// htmlEncode escapes the server text, so any markup in it appears as literal characters. A
		// missing field comes through as an empty string, leaving just " . " in the paragraph.
		String text = "<html><body><p align=\"justify\" style=\"color:a8a8a8;font-size: 13px;line-height:1.5\">"+TextUtils.htmlEncode(abtDevpModelArrayList.get(0).getmAboutShort()) +" . " + TextUtils.htmlEncode(abtDevpModelArrayList.get(0).getmAboutLong()) + "</p> </body></html>";
		// With a null base URL the content is loaded as an inline document with no origin for
		// relative links.
		aboutContent.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

		// MyBrowser keeps link clicks inside this WebView and hides the loading indicators once a
		// page finishes.
		aboutContent.setWebViewClient(new MyBrowser());
		aboutContent.getSettings().setLoadsImagesAutomatically(true);
		aboutContent.getSettings().setJavaScriptEnabled(true);
		aboutContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        
        
		// Each icon starts ShowWebviewLinks with "url" and "mTitle" extras; the URL is read from
		// the model when the icon is clicked.
		ivFb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("mTitle", "About Acme");
                intent.putExtra("url", abtDevpModelArrayList.get(0).getmFacebookUrl());
			    mActivity.startActivity(intent);
            }
        });
        
        
		ivTwitter.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("url", abtDevpModelArrayList.get(0).getmTwitterUrl());
                intent.putExtra("mTitle", "About Acme");
			    mActivity.startActivity(intent);
            }
        });
        
        ivGplus.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("url", abtDevpModelArrayList.get(0).getmGooglePlus());
                intent.putExtra("mTitle", "About Acme");
			    mActivity.startActivity(intent);
            }
        });

		// Unlike the other icons, this one uses a fixed address instead of a model field.
		ivWeb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
				intent.putExtra("url", "https://company.example/index.html");
				intent.putExtra("mTitle", "About Acme");
				mActivity.startActivity(intent);
			}
		});
    }
    
    /**
     * Gets the model values.
     *
     * @param jsonObject the json object
     * @return the model values
     * @throws org.json.JSONException the jSON exception
     */
    private AboutDeveloperModel getModelValues(JSONObject jsonObject) throws JSONException {
        // Also overwrites the abtDevpModel field, replacing the empty model created in setDatas.
        abtDevpModel = new AboutDeveloperModel();

        System.out.println("getModelValues:" + jsonObject);
        
        // optString returns an empty string for a missing key, so absent fields never throw here.
        abtDevpModel.setId(jsonObject.optString("DeveloperId"));
        abtDevpModel.setmName(jsonObject.optString("Name"));
        abtDevpModel.setmLatitude(jsonObject.optString("Latitude"));
		abtDevpModel.setmLongitude(jsonObject.optString("Longitude"));
		abtDevpModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
        abtDevpModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
        abtDevpModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
        abtDevpModel.setmContactInfo(jsonObject.optString("ContactInfo"));
        abtDevpModel.setmStatus(jsonObject.optString("Status"));
        abtDevpModel.setmAboutShort(jsonObject.optString("About_Short"));
        abtDevpModel.setmAboutLong(jsonObject.optString("About_Long"));
        
        
        return abtDevpModel;

    }





	/**
	 * Get the status bar height.
	 *
	 * @return the status bar height in pixels, or 0 if unknown
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the framework has no such dimension, and the method then
		// returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Get the Action bar height.
	 *
	 * @param context the activity whose theme is read
	 * @return the action bar height in pixels
	 */
	public int getActionBarHeight(Activity context) {
		// Reads actionBarSize from the activity theme; getDimension falls back to 0 if the theme
		// does not define it. The TypedArray is recycled afterwards so the system can reuse it.
		final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
		int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();
		return mActionBarSize;
	}





	/**
	 * Class for WebViewClient
	 */
	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every clicked link in the same view; returning true tells the WebView the host
			// has handled the navigation.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Fires for the initial HTML and for every later page, hiding both the frame animation
			// and the GIF loader.
			img.setVisibility(View.GONE);
			gifLoad.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap
				favicon) {

			super.onPageStarted(view, url, favicon);
		}
	}

}
