/*
 * Shows a swipeable pager of medical service cards, filtered by the hospital id passed in the
 * launching intent. On creation it checks a preference entry for a cached service list. If that
 * entry is empty and the device is online, it fetches the list, stores the raw response and then
 * builds from it; otherwise it builds straight from the cache. setListFromPreferance parses the
 * stored JSON into models and keeps those for the requested hospital. It then installs
 * MyPagerAdapter, which reads that filtered list for its page count and page contents.
 */
package com.prinotro.kihmarl.activities.medicalservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.feedback.AddFeedbackActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalServiceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Activity reference for use inside the anonymous listeners and network callbacks, where this
     * would be the inner object.
     */
    private Activity mActivity;
    /**
     * Overwritten on every setModels call, so after a load it holds only the last parsed entry.
     */
    private MedicalServiceModel medicalServiceModel;
    private PagerContainer container;
    /**
     * Filtered list that backs MyPagerAdapter; setListFromPreferance replaces it with a new list
     * on each call.
     */
    private List<MedicalServiceModel> medicalServiceModelArrayList;
    /**
     * Every parsed entry in response order, so index i matches jsonArray index i in the filtering
     * loop.
     */
    private List<MedicalServiceModel> mData;
    /**
     * Read from the "hospitalId" extra; the value "0" disables filtering.
     */
    private String hospitalId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        mActivity = this;

        Intent i = getIntent();
        hospitalId = i.getStringExtra("hospitalId");
        container = (PagerContainer) findViewById(R.id.pager_container);
        // Only an empty stored value triggers a fetch; any other stored value is treated as the
        // cached list and parsed.
        if (PrefernceManager.getaData(mActivity,
                "medicalserviceslist").equals("")) {
            if (Utils.checkInternetConnection(mActivity)) {
                // The pager is not filled here but from responseSuccess once the response arrives.
                getMedicalServicesListAPI();
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            setListFromPreferance();
        }
        // Runs whether or not the list loaded, so the header always appears.
        setActionBar();
    }

    /**
     * Builds a fresh model from one JSON object; optString returns an empty string for missing
     * keys, so no field is left null.
     */
    private MedicalServiceModel setModels(JSONObject jsonObject) {

        medicalServiceModel = new MedicalServiceModel();
        medicalServiceModel.setmServiceId(jsonObject.optString("ServiceId"));
        medicalServiceModel.setmDescription(jsonObject.optString("Description"));
        medicalServiceModel.setmHosName(jsonObject.optString("HospitalName"));
        medicalServiceModel.setmCountryName(jsonObject.optString("CountryName"));
        medicalServiceModel.setmImage(jsonObject
                .optString("Image"));
        medicalServiceModel.setmServiceName(jsonObject.optString("ServiceName"));
        medicalServiceModel.setmCost(jsonObject.optString("Cost"));
        medicalServiceModel.setmCountryID(jsonObject.optString("CountryId"));
        medicalServiceModel.setmHospitalID(jsonObject.optString("HospitalId"));

        return medicalServiceModel;

    }

    /**
     * Both id query parameters are zero; filtering by hospital happens locally afterwards.
     */
    private void getMedicalServicesListAPI() {
        InternetManager mInternet = new InternetManager(
                "https://api.medservice.example/api/Settings/ServiceList?ServiceId=0&HospitalId=0");
        mInternet.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("06092016 Response:" + result);
                try {
                    // Only cache the response if it parses as a JSON array
                    new JSONArray(result);
                    // The result must be saved first because setListFromPreferance reads the list
                    // back from preferences, not from result.
                    PrefernceManager.saveaData(mActivity,
                            "medicalserviceslist", result);
                    setListFromPreferance();

                } catch (Exception e) {
                    // A response that is not a JSON array is neither cached nor shown.
                    e.printStackTrace();
                }
            }

            // Failures show the same toast as the offline case and leave the pager without an
            // adapter.
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces the default home and up controls with the custom_header layout: the left image
     * closes this screen and the right one opens AddFeedbackActivity.
     */
    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.services));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mActivity, AddFeedbackActivity.class);
                startActivity(mIntent);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        // The custom view set above is only displayed once this flag is enabled.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Example: cached hospital ids "3", "5", "3" with hospitalId "3" keep the first and third
     * entries, so the pager labels its pages "1 of 2" and "2 of 2".
     */
    private void setListFromPreferance() {
        mData = new ArrayList<>();
        medicalServiceModelArrayList = new ArrayList<>();
        String serviceslist = PrefernceManager.getaData(mActivity,
                "medicalserviceslist");
        System.out.println("06092016 serviceslist:" + serviceslist);
        try {
            JSONArray jsonArray = new JSONArray(serviceslist);
            // An empty array shows a toast and leaves the pager without an adapter.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    mData.add(setModels(jsonObject));

                    // Matching is an exact string comparison against the entry's HospitalId.
                    if (hospitalId.equals("0")) {
                        medicalServiceModelArrayList.add(mData.get(i));
                    } else if (mData.get(i).getmHospitalID().equals(hospitalId)) {
                        medicalServiceModelArrayList.add(mData.get(i));
                    }
                }

                ViewPager pager = container.getViewPager();
                pager.setAdapter(new MyPagerAdapter());
                pager.setClipChildren(false);
                // A limit equal to the page count keeps every page built while swiping instead of
                // destroying and re-inflating pages.
                pager.setOffscreenPageLimit(medicalServiceModelArrayList.size());
                // The extra defaults to false, which gives a plain 30 pixel page gap; true applies
                // CoverFlow with scale 0.3 and the pager_margin dimension.
                boolean showTransformer = getIntent().getBooleanExtra("showTransformer", false);
                if (showTransformer) {
                    new CoverFlow.Builder()
                            .with(pager)
                            .scale(0.3f)
                            .pagerMargin(getResources().getDimensionPixelSize(R.dimen.pager_margin))
                            .spaceSize(0f)
                            .build();

                } else {
                    pager.setPageMargin(30);
                }
            } else {
                Utils.showtoast(mActivity, getResources().getString(R.string.treatment));

            }

        } catch (Exception e) {
            // Bad JSON stops the loop part way and no adapter is installed.
            e.printStackTrace();
        }
    }

    /**
     * Each page's inflated root view doubles as its key object, which is why isViewFromObject
     * compares by identity.
     */
    private class MyPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return medicalServiceModelArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached manually below, so the pager's container owns
            // the view.
            View view = LayoutInflater.from(NormalActivity.this).inflate(R.layout.activity_medicaldetail, null);
            TextView txtService = (TextView) view.findViewById(R.id.txtMedical);
            TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            TextView txtDes = (TextView) view.findViewById(R.id.description);
            TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.medicalImage);
            RelativeLayout layPrice = (RelativeLayout) view.findViewById(R.id.layPrice);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            txtService.setText(medicalServiceModelArrayList.get(position).getmServiceName());
            txtPrice.setText(medicalServiceModelArrayList.get(position).getmCost());
            txtCount.setText(medicalServiceModelArrayList.get(position).getmCost());
            // Positions are zero-based, so position 0 of 4 reads "1 of 4".
            txtCount.setText(String.valueOf(position + 1) + " of " + medicalServiceModelArrayList.size());
            // Only a cost of exactly "0" hides the price row; an empty cost still shows it.
            if (medicalServiceModelArrayList.get(position).getmCost().equals("0")) {
                layPrice.setVisibility(View.GONE);

            } else {
                layPrice.setVisibility(View.VISIBLE);
                String price = medicalServiceModelArrayList.get(position).getmCost();
            }
            txtDes.setText(medicalServiceModelArrayList.get(position).getmDescription());
            // The stored Image value is appended to a fixed base address before loading into
            // imgIcon with its progress bar.
            Utils.setService(mActivity, ("https://medservice.example/" + (medicalServiceModelArrayList.get(position).getmImage())), imgIcon, progressBar);
            txtDes.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops ancestors, including the pager, from intercepting while the
                    // description is touched so its own scrolling wins; returning false leaves the
                    // event to the text view.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
