/*
 * Shows the signed-in user's medication entries as a paged list fetched from a web service, with
 * an empty-state panel when there are none. onCreate wires the views and the custom action bar,
 * and onResume clears the list and requests the first page, so each return to the foreground
 * reloads from scratch. Each response is parsed into MedicationModel objects and appended to one
 * shared list. pageCount then holds that list's size and is sent as the offset when the user taps
 * the load-more text. The adapter is rebuilt over the same list after every successful page.
 */
package com.prinotro.kihmarl.activities.medication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.MedicationListAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicationListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ImageView imgback, imgBanner;
    private TextView textAdd, textBannerText;
    private RelativeLayout relBtn, scrollView2;
    private TextView txtLoadMore;
    private ListView lstMenus;
    /**
     * Holds every page loaded since the last onResume; it is replaced, not cleared, on each
     * resume.
     */
    private ArrayList<MedicationModel> medicationModelArrayList;
    private MedicationModel medicationModel;
    private MedicationListAdapter medicationListAdapter;
    public static final boolean isListEmpty = true;
    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Number of entries loaded so far, used as the count offset for the next load-more request; it
     * is set after each successful response.
     */
    private int pageCount = 0;
    public static String isMedListEmpty = "true";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /*
     * @initialisation of UI
     */
    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        relBtn = (RelativeLayout) findViewById(R.id.relBtn);
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        relBtn = (RelativeLayout) findViewById(R.id.relBtn);
        imgback = (ImageView) findViewById(R.id.imgback);
        textBannerText = (TextView) findViewById(R.id.textBannerText);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        imgBanner.setBackgroundResource(R.drawable.eprescriptions);
        textAdd = (TextView) findViewById(R.id.textAdd);

        relBtn.setVisibility(View.GONE);
        textBannerText.setText(getResources().getString(R.string.eprescription_label));
        textAdd.setText(getResources().getString(R.string.health_epre));

        mTitleTextView.setText(getResources().getString(R.string.eprescription_label));
        medicationModelArrayList = new ArrayList<>();
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        // Hiding the text before the call keeps a second tap from firing a duplicate request;
        // responseSuccess or responseFailure decides whether it reappears.
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLoadMore.setVisibility(View.GONE);
                getMedicationListApi(pageCount);
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaces the stock action bar with a custom header whose left icon closes the screen and
     * whose right icon, hidden by default, opens AddMedicationActivity.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.eprescription_label));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);
        imgViewRight.setVisibility(View.GONE);

        /**
         * @setOnClickListener on back button
         */
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * @setOnClickListener on add button
         */
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return from the add screen onResume runs again and reloads the list from
                // offset 0, so a new entry appears without extra code here.
                Intent mIntent = new Intent(MedicationListActivity.this, AddMedicationActivity.class);
                startActivity(mIntent);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * @param pageCount number of items already loaded
     *                  This method gets information from WebService
     */
    private void getMedicationListApi(int pageCount) {
        // The request carries the stored sign-up user id and the offset. For example, a first page
        // of 20 entries sets pageCount to 20, a tap then requests count=20, and a reply of 7
        // leaves 27 entries and hides load-more because 7 is under 20.
        InternetManager internetManager = new InternetManager("https://medapi.example/api/Settings/MedicationList?userId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + pageCount);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONArray mjsonArray = new JSONArray(successResponse);
                    // The empty-state panel and hidden action bar are used only when the server
                    // returns nothing and no earlier page is loaded; an empty later page falls to
                    // the else branch, which just hides load-more.
                    if (mjsonArray.length() == 0 && medicationModelArrayList.isEmpty()) {
                        scrollView2.setVisibility(View.VISIBLE);
                        relBtn.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.GONE);
                        getSupportActionBar().hide();
                    } else {
                        getSupportActionBar().show();
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);

                        // A page of 20 or more entries is taken to mean more may follow, so
                        // load-more is offered; a shorter page is treated as the last.
                        if (mjsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < mjsonArray.length(); i++) {
                            JSONObject mObject = mjsonArray.getJSONObject(i);
                            medicationModelArrayList.add(getModelValues(mObject));
                        }

                    }
                    // Storing the total list size, not this page's length, makes the next offset
                    // skip every entry already shown.
                    MedicationListActivity.this.pageCount = medicationModelArrayList.size();
                    setAdaper();
                    loadingIndicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                loadingIndicatorView.setVisibility(View.GONE);
                // Load-more was hidden when tapped, so it is shown again after a failed page to
                // let the user retry; on a failed first load there is nothing to page past, so it
                // is left as is.
                if (!medicationModelArrayList.isEmpty()) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * setAdapter for listview
     */
    private void setAdaper() {
        // A new adapter is built over the same list each time rather than notifying the old one.
        medicationListAdapter = new MedicationListAdapter(mActivity, medicationModelArrayList);
        lstMenus.setAdapter(medicationListAdapter);

    }

    /**
     * @param mObject seting model class values
     */
    private MedicationModel getModelValues(JSONObject mObject) {
        // optString returns an empty string for any absent key, so a missing field gives an empty
        // value rather than an exception; each call makes a fresh model, so list entries never
        // share an instance.
        medicationModel = new MedicationModel();
        medicationModel.setmID(mObject.optString("MedicationId"));
        medicationModel.setmUserId(mObject.optString("UserId"));
        medicationModel.setmName(mObject.optString("MedicineName"));
        medicationModel.setmIllness(mObject.optString("Illness"));
        medicationModel.setmForm(mObject.optString("MedicineForm"));
        medicationModel.setmStrength(mObject.optString("MedicineStrength"));
        medicationModel.setmTakingCourse(mObject.optString("MedicineTaking"));
        medicationModel.setmQuantity(mObject.optString("Quantity"));
        medicationModel.setmWhen(mObject.optString("MedicineWhen"));
        medicationModel.setmStartDate(mObject.optString("StartDate"));
        medicationModel.setmEndDate(mObject.optString("EndDate"));
        medicationModel.setmLongTerm(mObject.optString("LongTerm"));
        medicationModel.setmGeneralInstructions(mObject.optString("GeneralInstruction"));
        medicationModel.setmMedicineStrengthForm(mObject.optString("MedicineStrengthForm"));
        medicationModel.setmQuantityForm(mObject.optString("QuantityForm"));
        return medicationModel;
    }

    /**
     * @checking internet conection
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starting from a new list means the first response rebuilds everything, and that response
        // resets pageCount to the fresh size.
        medicationModelArrayList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            getMedicationListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
