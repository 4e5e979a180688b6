/*
 * Shows the user's test reports as a paged list inside a tab, fetched from a web service one page
 * at a time. Each fetch in getReportListApi stores the raw JSON array in preferences under the key
 * "ehr", and setAdaper then reads that copy back, appends every row to the accumulated list and
 * rebuilds the adapter, so the save must happen before setAdaper runs. onResume clears the
 * accumulated list and fetches from offset 0. The Load More text fetches from an offset equal to
 * the number of rows already held. An empty first page swaps the list for an empty-state panel
 * with its own add button.
 */
package com.prinotro.kihmarl.activities.testreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.MedicalReportAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalReportModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestReportListFragment extends Fragment implements APIConstants, JsonTagConstants {
    public static String isTestReportBackPressed;
    public static String isTestReportListEmpty = "false";
    ImageView imgBanner, imgback;
    Button btnAdd1;
    RelativeLayout relAdd1;
    private ImageView mAddButton;
    private Activity mActivity;
    private RelativeLayout mHeader;
    private ImageView mBackButton;
    private HeaderManager mHeaderManager;
    private MedicalReportAdapter medicalReportAdapter;
    /**
     * Every row received since the last onResume, across all pages; its size is the offset sent
     * for the next page.
     */
    private ArrayList<MedicalReportModel> medicalReportModelArrayList;
    /**
     * Rows of the most recent page only, recreated on each request; its size decides whether Load
     * More is offered.
     */
    private ArrayList<MedicalReportModel> loadmedicalReportModelArrayList;
    private MedicalReportModel medicalReportModel;
    private ListView lstMenus;
    private TextView txtHint;
    private RelativeLayout relList;
    ImageView imgViewRight;
    private TextView txtLoadMore;
    /**
     * Offset sent as the count query parameter; set to the number of rows held when a page is full
     * or when Load More is tapped.
     */
    private int pageCount = 0;
    private Button btnAdd;
    private RelativeLayout scrollView2;
    private AVLoadingIndicatorView indicatorView;
    View mRootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.activity_list, container, false);
        // mActivity is set before initialiseUI because the listeners and requests created there
        // use it as their Context.
        mActivity = getActivity();

        initialiseUI();
        return mRootView;
    }

    private void initialiseUI() {

        medicalReportModelArrayList = new ArrayList<>();
        scrollView2 = (RelativeLayout) mRootView.findViewById(R.id.scrollView2);
        btnAdd = (Button) mRootView.findViewById(R.id.btnAdd);
        btnAdd1 = (Button) mRootView.findViewById(R.id.btnAdd1);
        imgBanner = (ImageView) mRootView.findViewById(R.id.imgBanner);
        imgback = (ImageView) mRootView.findViewById(R.id.imgback);
        imgback.setVisibility(View.GONE);
        imgBanner.setBackgroundResource(R.drawable.ehr_banner);
        relAdd1 = (RelativeLayout) mRootView.findViewById(R.id.relAdd1);
        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);
        txtLoadMore = (TextView) mRootView.findViewById(R.id.txtLoadMore);

        indicatorView = (AVLoadingIndicatorView) mRootView.findViewById(R.id.indicator);
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.health_record));

        btnAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(TestReportListFragment.this.mActivity, AddTestReportActivity.class);
                startActivity(mIntent);

            }
        });
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after a full first page of 20 rows the offset becomes 20, so the next
                // request asks for the rows after the first 20.
                pageCount = medicalReportModelArrayList.size();
                getReportListApi(pageCount);
                // Load More stays hidden while the request runs. setAdaper shows it again only if
                // the new page is full; it also returns if the request fails or cannot be read.
                txtLoadMore.setVisibility(View.GONE);
                // Stacking from the bottom keeps the end of the list in view when the adapter is
                // rebuilt with the appended rows.
                lstMenus.setStackFromBottom(true);
            }
        });
    }

    /*Test report list api, starting at the given offset*/
    private void getReportListApi(int count) {
        // A fresh list per request, so that only this page's rows are counted when setAdaper
        // decides whether to offer Load More.
        loadmedicalReportModelArrayList = new ArrayList<>();
        indicatorView.setVisibility(View.VISIBLE);
        // The user id from preferences and the offset form the query; this fetch shows no dialog,
        // only indicatorView.
        InternetManager manager = new InternetManager("https://records-api.example/api/Test/TestList?userId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // The raw body is cached before parsing, and setAdaper parses this cached copy
                // rather than the array below, so this line must stay ahead of the setAdaper call.
                PrefernceManager.saveaData(mActivity, "ehr", successResponse);
                System.out.println("Response:" + successResponse);
                try {
                    // A body that is not a JSON array throws here and lands in the catch below.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty array with no rows held switches to the empty-state panel with
                    // btnAdd, and hides the list header controls.
                    if (jsonArray.length() == 0 && medicalReportModelArrayList.isEmpty()) {
                        txtLoadMore.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.VISIBLE);
                        btnAdd1.setVisibility(View.GONE);
                        relAdd1.setVisibility(View.GONE);
                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(TestReportListFragment.this.mActivity, AddTestReportActivity.class);
                                startActivity(mIntent);

                            }
                        });
                    } else {
                        // Also reached for an empty later page: no rows are added, the page count
                        // is 0 so Load More stays hidden, and the adapter is rebuilt with the rows
                        // already held.
                        setAdaper();
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        relAdd1.setVisibility(View.VISIBLE);
                        btnAdd1.setVisibility(View.VISIBLE);
                    }
                    indicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    indicatorView.setVisibility(View.GONE);
                    // Load More is restored only for later pages, so the user can retry that
                    // offset; a failed first page leaves it hidden.
                    if (count > 0) {
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                indicatorView.setVisibility(View.GONE);
                if (count > 0) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                if (imgViewRight != null) {
                    imgViewRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*Return test report model values*/
    private MedicalReportModel getModelValues(JSONObject jsonObject) {

        // Builds a new model on each call; any missing key becomes an empty string through
        // optString.
        medicalReportModel = new MedicalReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestName"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        medicalReportModel.setmImage(jsonObject.optString("Image"));
        medicalReportModel.setmResult(jsonObject.optString("Result"));
        return medicalReportModel;
    }

    /*Set test report adapter from the cached response*/
    private void setAdaper() {
        // Load More starts hidden here and is shown again only when the page just parsed holds 20
        // or more rows.
        txtLoadMore.setVisibility(View.GONE);
        relAdd1.setVisibility(View.VISIBLE);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(TestReportListFragment.this.mActivity, AddTestReportActivity.class);
                startActivity(mIntent);

            }
        });
        try {
            String successResponse = PrefernceManager.getaData(mActivity, "ehr");
            JSONArray jsonArray = new JSONArray(successResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each row goes into both lists: the accumulated list feeds the adapter, while the
                // page list is only counted.
                medicalReportModelArrayList.add(getModelValues(jsonObject));
                loadmedicalReportModelArrayList.add(getModelValues(jsonObject));
            }

            // Example: 20 rows on the first page give pageCount 20 and show Load More; a following
            // page of 7 rows leaves 27 held and hides it.
            if (loadmedicalReportModelArrayList.size() >= 20) {
                pageCount = medicalReportModelArrayList.size();
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }

            // A new adapter over the whole accumulated list replaces the old one on every page, so
            // the list view redraws all rows.
            medicalReportAdapter = new MedicalReportAdapter(mActivity, medicalReportModelArrayList);
            lstMenus.setAdapter(medicalReportAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the rows here makes every resume, including a return from the add screen,
        // reload from offset 0 instead of appending to rows already shown.
        medicalReportModelArrayList = new ArrayList<>();
        // With no connection nothing is requested, and the list view is left as it was.
        if (Utils.checkInternetConnection(mActivity)) {
            getReportListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
