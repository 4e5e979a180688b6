/*
 * Lists medical services as swipeable pages, one per service, optionally limited to a single
 * hospital. After the action bar is set up, initialiseUI reads the hospitalId extra and, if a
 * connection is available, requests the full service list. A successful response that parses as a
 * JSON array is cached in preferences and then read back by setListFromPreferance. That method
 * turns each JSON object into a MedicalServiceModel and keeps those whose hospital id matches, or
 * all of them when the id is "0". It then hands the kept list to the inner pager adapter, and
 * tapping a page opens MedicalSErvicesDeatilActivity with that service's fields as extras.
 */
package com.prinotro.kihmarl.activities.medicalservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalServiceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalServicesActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {


	private Activity mActivity;
	MedicalServiceModel medicalServiceModel;
	/**
	 * The first list holds every parsed service and the second only those shown in the pager; both
	 * are rebuilt on each setListFromPreferance call.
	 */
	ArrayList<MedicalServiceModel> medicalServiceModelArrayList, medicalServiceModelArrayListArray;
	String hospitalId,hospitalName;
	/**
	 * Only index 0 is used, so every pager page inflates the same layout.
	 */
	private int[] layouts;
	private ViewPager viewPager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicalservicesviewpager);
		mActivity = this;
		setActionBar();
		initialiseUI();
	}



	private void initialiseUI() {
		layouts = new int[]{R.layout.actvity_medicalviewpager};
		// An id of "0" means no hospital filter; see setListFromPreferance.
		hospitalId = getIntent().getExtras().getString("hospitalId");
		hospitalName = getIntent().getExtras().getString("hospitalName");
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Without a connection no request is made and the pager is left with no adapter.
		if (Utils.checkInternetConnection(mActivity)) {
			getMedicalServicesListAPI();
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		}

	}

	private void getMedicalServicesListAPI() {


		// The request asks for services across all hospitals; narrowing to hospitalId happens
		// locally after the response is cached.
		InternetManager manager = new InternetManager("https://api.portal.example/api/Settings/ServiceList?ServiceId=0&HospitalId=0");
		manager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("06092016 Response:" + successResponse);

				try {
					// only cache the response if it parses as a JSON array
					new JSONArray(successResponse);
					// The response is stored under "medicalserviceslist", the same key
					// setListFromPreferance reads, so the list is built from the cached copy.
					PrefernceManager.saveaData(mActivity, "medicalserviceslist", successResponse);
					setListFromPreferance();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, mActivity.getString(R.string.servererror), Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void responseFailure(String failureResponse) {

			}
		});
	}

	private void setListFromPreferance() {
		medicalServiceModelArrayList = new ArrayList<>();
		medicalServiceModelArrayListArray = new ArrayList<>();
		String serviceslist = PrefernceManager.getaData(mActivity, "medicalserviceslist");
		System.out.println("06092016 serviceslist:" + serviceslist);
		try {
			JSONArray jsonArray = new JSONArray(serviceslist);

			// An empty array shows the treatment message. A non-empty array whose entries all fail
			// the filter instead yields an adapter with zero pages and no message.
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					medicalServiceModelArrayList.add(setModels(jsonObject));
					if (hospitalId.equals("0")) {
						// get(i) is the model just added, because exactly one entry is appended to
						// the full list per iteration. Example: hospitalId "5" with entries whose
						// HospitalId values are "5", "2", "5" keeps items 0 and 2, giving two
						// pages.
						medicalServiceModelArrayListArray.add(medicalServiceModelArrayList.get(i));
					} else {
						if (medicalServiceModelArrayList.get(i).getmHospitalID().equals(hospitalId)) {
							medicalServiceModelArrayListArray.add(medicalServiceModelArrayList.get(i));

						}


					}
				}


				MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(medicalServiceModelArrayListArray, mActivity);
				viewPager.setAdapter(myViewPagerAdapter);


			} else {
				Utils.showtoast(mActivity, getResources().getString(R.string.treatment));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * optString returns an empty string for absent keys, so fields built here are never null. Each
	 * call creates a new model even though it is assigned to the shared field, so list entries
	 * stay distinct.
	 */
	private MedicalServiceModel setModels(JSONObject jsonObject) {
		medicalServiceModel = new MedicalServiceModel();
		medicalServiceModel.setmServiceId(jsonObject.optString("ServiceId"));
		medicalServiceModel.setmDescription(jsonObject.optString("Description"));
		medicalServiceModel.setmHosName(jsonObject.optString("HospitalName"));
		medicalServiceModel.setmCountryName(jsonObject.optString("CountryName"));
		medicalServiceModel.setmImage(jsonObject.optString("Image"));
		medicalServiceModel.setmServiceName(jsonObject.optString("ServiceName"));
		medicalServiceModel.setmCost(jsonObject.optString("Cost"));
		medicalServiceModel.setmCountryID(jsonObject.optString("CountryId"));
		medicalServiceModel.setmHospitalID(jsonObject.optString("HospitalId"));


		return medicalServiceModel;
	}

	public void setActionBar() {
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.services));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}


	/**
	 * Pages over the list passed to its constructor; the page count and the contents of each page
	 * come from that list alone.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private LayoutInflater layoutInflater;
		private ArrayList<MedicalServiceModel> medicalServiceModelArrayListArray;
		private Activity mContext;


		public MyViewPagerAdapter(ArrayList<MedicalServiceModel> medicalserviecModelArray, Activity mActivity) {

			this.medicalServiceModelArrayListArray = medicalserviecModelArray;
			this.mContext = mActivity;

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// getSystemService belongs to the enclosing activity, reachable because this is an
			// inner class.
			layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(layouts[0], container, false);
			container.addView(view);
			TextView txtService = (TextView) view.findViewById(R.id.txtMedical);
			TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
			TextView txtDes = (TextView) view.findViewById(R.id.description);
			TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
			ImageView imgIcon = (ImageView) view.findViewById(R.id.medicalImage);
			RelativeLayout layMain = (RelativeLayout) view.findViewById(R.id.layMain);
			RelativeLayout layPrice = (RelativeLayout) view.findViewById(R.id.layPrice);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

			txtService.setText(medicalServiceModelArrayListArray.get(position).getmServiceName());
			txtPrice.setText(medicalServiceModelArrayListArray.get(position).getmCost());
			txtCount.setText(medicalServiceModelArrayListArray.get(position).getmCost());
			// This is the page counter; for example, the second of three pages reads "2 of 3".
			txtCount.setText(String.valueOf(position + 1) + " of " + medicalServiceModelArrayListArray.size());

			// Only the exact string "0" hides the price row; any other value, including an empty
			// one, keeps it visible.
			if (medicalServiceModelArrayListArray.get(position).getmCost().equals("0")) {
				layPrice.setVisibility(View.GONE);
			} else {
				layPrice.setVisibility(View.VISIBLE);
				medicalServiceModelArrayListArray.get(position).getmCost();
			}

			txtDes.setText(medicalServiceModelArrayListArray.get(position).getmDescription());
			// The description text is set but hidden on the pager page; the detail screen shows it
			// instead.
			txtDes.setVisibility(View.GONE);
			// The image path is relative and is prefixed with the portal base, as in the detail
			// screen.
			Utils.setService(mContext, "https://portal.example/" + medicalServiceModelArrayListArray.get(position).getmImage(), imgIcon, progressBar);
			// position is final, so each listener opens the detail screen for the page it was
			// built for.
			layMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext, MedicalSErvicesDeatilActivity.class);
					// These extra keys must match getIntentData in the detail activity, including
					// the "hospialid" spelling.
					mIntent.putExtra("serviceId", medicalServiceModelArrayListArray.get(position).getmServiceId());
					mIntent.putExtra("serviceName", medicalServiceModelArrayListArray.get(position).getmServiceName());
					mIntent.putExtra("serviceimage", medicalServiceModelArrayListArray.get(position).getmImage());
					mIntent.putExtra("servicedescription", medicalServiceModelArrayListArray.get(position).getmDescription());
					mIntent.putExtra("hospitalName", medicalServiceModelArrayListArray.get(position).getmHosName());
					mIntent.putExtra("cost", medicalServiceModelArrayListArray.get(position).getmCost());
					mIntent.putExtra("hospialid", medicalServiceModelArrayListArray.get(position).getmHospitalID());
					mIntent.putExtra("countryid", medicalServiceModelArrayListArray.get(position).getmCountryID());
					mContext.startActivity(mIntent);
				}
			});

			return view;
		}

		@Override
		public int getCount() {
			return medicalServiceModelArrayListArray.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {

			// instantiateItem returns the inflated view itself as the page key, so an identity
			// comparison is enough.
			return view == obj;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			// Undoes the addView done in instantiateItem so the pager can drop pages it no longer
			// keeps.
			container.removeView(view);
		}
	}


}
