/*
 * Shows the signed-in user's medication entries inside a fragment, fetching one page at offset 0
 * each time its view is created. onCreateView inflates the layout, looks up the list and
 * empty-state views, then calls the web service. A non-empty JSON array is parsed into
 * MedicationModel objects, appended to the list and bound through a new adapter, while an empty
 * array switches to the empty-state panel. No load-more control is wired here.
 */
package com.prinotro.kihmarl.activities.medication;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MedicationListFragment extends Fragment implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private View mRootView;
    private TextView txtHint;
    private RelativeLayout relBtn, scrollView2;
    private TextView txtLoadMore;
    private ListView lstMenus;
    private ArrayList<MedicationModel> medicationModelArrayList;
    private MedicationModel medicationModel;
    private MedicationListAdapter medicationListAdapter;
    public static final boolean isListEmpty = true;
    private AVLoadingIndicatorView loadingIndicatorView;
    private int pageCount = 0;
    private String mFrom;
    public static String isMedListEmpty = "true";
    private ImageView mAddButton,mBackButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_visithistorylist, container, false);
        mActivity = getActivity();
        initialiseUI();
        // The list is recreated on every onCreateView, so a fragment that gets a new view
        // refetches and rebinds instead of appending to old entries.
        medicationModelArrayList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            // Offset 0 requests the first page; with no connection only a toast is shown and the
            // list stays empty.
            getMedicationListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
        return mRootView;
    }

    /*
     * @initialisation of UI
     */
    private void initialiseUI() {
        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);
        relBtn = (RelativeLayout) mRootView.findViewById(R.id.relBtn);
        scrollView2 = (RelativeLayout) mRootView.findViewById(R.id.scrollView2);

        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.eprescription_label));
        medicationModelArrayList = new ArrayList<>();
    }


    /**
     * @param pageCount number of items already loaded
     *                  This method gets information from WebService
     */
    private void getMedicationListApi(int pageCount) {
        // The stored sign-up user id and the offset are joined into the userId and count query
        // parameters.
        InternetManager internetManager = new InternetManager("https://medapi.example/api/Settings/MedicationList?userId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + pageCount);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("20112015 From:" + mFrom);
                try {
                    JSONArray mjsonArray = new JSONArray(successResponse);
                    // Because only offset 0 is requested, an empty array means the user has no
                    // entries at all, so the list is hidden and the empty-state panel is shown.
                    if (mjsonArray.length() == 0) {
                        scrollView2.setVisibility(View.VISIBLE);
                        relBtn.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.GONE);
                    } else {
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);

                        for (int i = 0; i < mjsonArray.length(); i++) {
                            JSONObject mObject = mjsonArray.getJSONObject(i);
                            // getModelValues returns a new model for each element, so entries
                            // never alias.
                            medicationModelArrayList.add(getModelValues(mObject));
                        }
                        // Binding after the loop means the adapter sees the whole page at once; a
                        // parsing error partway through skips this call and leaves the list
                        // unbound.
                        setAdaper();
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * setAdapter for listview
     */
    private void setAdaper() {
        // Each call wraps the same list in a new adapter.
        medicationListAdapter = new MedicationListAdapter(mActivity, medicationModelArrayList);
        lstMenus.setAdapter(medicationListAdapter);

    }

    /**
     * @param mObject seting model class values
     */
    private MedicationModel getModelValues(JSONObject mObject) {
        // optString yields an empty string for any absent key, so missing fields become empty
        // values instead of exceptions.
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

}
