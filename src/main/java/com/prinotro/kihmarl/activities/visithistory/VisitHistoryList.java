/*
 * Shows a patient's visit history. On creation it checks connectivity, then requests a JSON array
 * of visits for the user id kept in preferences. Each element becomes a VisitHistoryModel with
 * nested provider, investigation and medication data, and the list is handed to a
 * VisitHistoryAdapter. An empty array instead shows scrollView2, hides the list and the action
 * bar, and sets the static TestReportListActivity.isTestReportListEmpty flag to "true"; a
 * non-empty one sets it to "false". getModelVisitHistory reuses instance fields for the model
 * being built and its two sub-lists. Dates arrive as yyyy-MM-dd'T'HH:mm:ss and are stored as
 * dd/MM/yyyy.
 */
package com.prinotro.kihmarl.activities.visithistory;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.testreport.TestReportListActivity;
import com.prinotro.kihmarl.adapters.VisitHistoryAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.InvestigationsModel;
import com.prinotro.kihmarl.models.PrescriptionModel;
import com.prinotro.kihmarl.models.VisitHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitHistoryList extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private TextView mTitleTextView1;
    private ListView lvVisit;
    /**
     * Set to this in onCreate before inti runs, because inti and the response callbacks use it for
     * the connectivity check, the preferences lookup, toasts and the adapter.
     */
    Activity mActivity;
    private ScrollView scrollView2;

    /**
     * Filled in response order and passed to the adapter. It is replaced by a new list on each
     * load.
     */
    private ArrayList<VisitHistoryModel> visitHistoryModelArrayList;
    /**
     * Working slot for the visit being parsed. After a load it refers to the last visit in the
     * response.
     */
    VisitHistoryModel visitHistoryModel;
    /**
     * Recreated for each visit in getModelVisitHistory, so each visit gets its own list even
     * though the field is shared.
     */
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;
    private ArrayList<InvestigationsModel> investigationsModelArrayList;
    private VisitHistoryAdapter visitHistoryAdapter;
    private ImageView imgBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inti looks up views. The request started in inti may later
        // show or hide the support action bar that setActionBar configures next.
        setContentView(R.layout.activity_visithistorylist);
        mActivity = this;
        inti();
        setActionBar();
    }

    /**
     * Binds views, then starts the load only when Utils.checkInternetConnection passes. Otherwise
     * a toast appears and the list stays without an adapter. The back image finishes the activity
     * in both cases.
     */
    public void inti() {
        mTitleTextView1 =
                (TextView) findViewById(R.id.custom_header_title_text);

        mTitleTextView1.setText(getResources().getString(R.string.visithistorylist));
        imgBack = (ImageView) findViewById(R.id.imgback);
        lvVisit = (ListView) findViewById(R.id.lvVisit);
        scrollView2 = (ScrollView) findViewById(R.id.scrollView2);

        if (Utils.checkInternetConnection(mActivity)) {
            getVisitHistory();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Clears the default title and home affordances, inflates custom_header with no parent, and
     * sets its title and back icon. Only then does it enable custom display so the bar shows that
     * view.
     */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.visithistory));
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Requests the visits for the user id stored in preferences. The result list is rebuilt on
     * every call, so a repeat call does not append to earlier results. Failure responses and
     * response parsing errors show a toast.
     */
    public void getVisitHistory() {
        try {
            visitHistoryModelArrayList = new ArrayList<VisitHistoryModel>();
            // The patient record id comes from PrefernceManager.getSignUpUserId and is appended as
            // the query value.
            InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/VisitHistoryList?PatientRecordId="
                    + PrefernceManager.getSignUpUserId(mActivity));
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {

                    try {
                        // The body must be a top-level JSON array. Any other body throws and
                        // reaches the catch below, which shows the server error toast.
                        JSONArray jsonArray = new JSONArray(successResponse);
                        // Example: a body of "[]" has length 0. The flag becomes "true",
                        // scrollView2 is shown, the list view is removed from layout and the whole
                        // action bar is hidden.
                        if (jsonArray.length() == 0) {
                            // The flag is a static String on TestReportListActivity, so it keeps
                            // this value after this screen closes.
                            TestReportListActivity.isTestReportListEmpty = "true";
                            System.out.println("hey!" + TestReportListActivity.isTestReportListEmpty);
                            scrollView2.setVisibility(View.VISIBLE);
                            lvVisit.setVisibility(View.GONE);
                            getSupportActionBar().hide();
                        } else {
                            TestReportListActivity.isTestReportListEmpty = "false";
                            System.out.println("hey!" + TestReportListActivity.isTestReportListEmpty);
                            lvVisit.setVisibility(View.VISIBLE);
                            scrollView2.setVisibility(View.GONE);
                            getSupportActionBar().show();
                            // Every element must be a JSON object. getJSONObject throws on
                            // anything else, which ends the loop before an adapter is set.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                visitHistoryModelArrayList.add(getModelVisitHistory(jsonObject));

                            }
                            // A new adapter is built over the freshly filled list instead of
                            // updating an earlier one.
                            visitHistoryAdapter = new VisitHistoryAdapter(mActivity, visitHistoryModelArrayList);
                            lvVisit.setAdapter(visitHistoryAdapter);
                        }


                    } catch (Exception e) {
                        // Covers JSON errors such as a non-array body or a non-object element.
                        // getModelVisitHistory catches its own errors, so none of them reach this
                        // handler.
                        Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void responseFailure(String failureResponse) {
                    // Shown for any failure InternetManager reports. View visibility and the flag
                    // are left as they were.
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Builds one visit in four independent try blocks: top-level fields, Provider,
     * PatientVisitInvestigations and Medication. If the first block throws, the model is returned
     * with only the fields set so far. For example, a missing CreatedDate gives optString "",
     * which fails to parse. Failures in later blocks leave only their own part unset.
     */
    private VisitHistoryModel getModelVisitHistory(JSONObject jsonObject) {

        try {
            // Fresh sub-lists for this visit. Each is attached to the model only after its whole
            // array has parsed.
            investigationsModelArrayList = new ArrayList<InvestigationsModel>();
            prescriptionModelArrayList = new ArrayList<PrescriptionModel>();
            visitHistoryModel = new VisitHistoryModel();
            // optString returns "" for absent keys, so missing scalar fields become empty strings,
            // not null.
            visitHistoryModel.setPatientVisitHistoryId(jsonObject.optString("PatientVisitHistoryId"));
            visitHistoryModel.setPatientRecordId(jsonObject.optString("PatientRecordId"));
            visitHistoryModel.setCreatedBy(jsonObject.optString("CreatedBy"));
            visitHistoryModel.setCreatedTypeId(jsonObject.optString("CreatedTypeId"));
            visitHistoryModel.setCreatedByName(jsonObject.optString("CreatedByName"));
            visitHistoryModel.setVisitPurpose(jsonObject.optString("VisitPurpose"));
            visitHistoryModel.setPatientFindings(jsonObject.optString("PatientFindings"));
            visitHistoryModel.setDiagnosis(jsonObject.optString("Diagnosis"));
            visitHistoryModel.setSignatureImage(jsonObject.optString("SignatureImage"));
            visitHistoryModel.setDescription(jsonObject.optString("Description"));
            // Only the day, month and year survive the reformat; the time of day is dropped.
            String datechange = gmodifyDateLayout(jsonObject.optString("CreatedDate"));
            visitHistoryModel.setCreatedDate(datechange);
        } catch (Exception e) {
            // Returning here means a visit whose date fails never gets provider data or nested
            // lists.
            return visitHistoryModel;
        }
        try {
            // getJSONObject throws if Provider is absent or not an object. The four provider
            // fields are then left unset.
            JSONObject jsonObjectProvider = jsonObject.getJSONObject("Provider");
            visitHistoryModel.setName(jsonObjectProvider.optString("Name"));
            visitHistoryModel.setPhoneNumber(jsonObjectProvider.optString("PhoneNumber"));
            visitHistoryModel.setLicenceNumber(jsonObjectProvider.optString("LicenceNumber"));
            visitHistoryModel.setAddress(jsonObjectProvider.optString("Address"));

        } catch (Exception e) {

        }
        try {
            // The value is read with getString and parsed again. This works whether it is a JSON
            // array or a string that holds one.
            JSONArray ja = new JSONArray(jsonObject.getString("PatientVisitInvestigations"));
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject1 = ja.getJSONObject(i);

                investigationsModelArrayList.add(getModelInvestigations(jsonObject1));

            }
            // Reached only when every element parsed. One bad element leaves the model without any
            // investigations.
            visitHistoryModel.setInvestigationsModelArrayList(investigationsModelArrayList);

        } catch (Exception e) {

        }

        try {
            JSONArray ja = new JSONArray(jsonObject.getString("Medication"));
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject1 = ja.getJSONObject(i);
                prescriptionModelArrayList.add(getModelPrescription(jsonObject1));

            }
            // Same rule as for investigations: a single failing element leaves the prescription
            // list unset.
            visitHistoryModel.setPrescriptionModelArrayList(prescriptionModelArrayList);

        } catch (Exception e) {

        }

        return visitHistoryModel;

    }

    /**
     * Maps one investigation object. An unparseable CreatedDate leaves only the date unset here,
     * whereas at visit level it cuts off the rest of the visit.
     */
    private InvestigationsModel getModelInvestigations(JSONObject jsonObject) {

        InvestigationsModel investigationsModel = new InvestigationsModel();
        investigationsModel.setMcategoryid(jsonObject.optString("InvestigationCategoryId"));
        investigationsModel.setMinvestigations(jsonObject.optString("Investigations"));
        investigationsModel.setmRecordID(jsonObject.optString("PatientVisitHistoryId"));
        investigationsModel.setMcategoryName(jsonObject.optString("InvestigationCategory"));
        investigationsModel.setMinvestigationsid(jsonObject.optString("PatientVisitInvestigationsId"));
        investigationsModel.setMremark(jsonObject.optString("Remarks"));
        try {
            String datechange = gmodifyDateLayout(jsonObject.optString("CreatedDate"));
            investigationsModel.setMdate(datechange);
        } catch (Exception e) {

        }

        return investigationsModel;
    }


    /**
     * Copies every field as given. StartDate and EndDate are not reformatted, unlike CreatedDate
     * elsewhere.
     */
    private PrescriptionModel getModelPrescription(JSONObject jsonObject) {
        PrescriptionModel prescriptionModel = new PrescriptionModel();
        prescriptionModel.setMedicationId(jsonObject.optString("MedicationId"));
        prescriptionModel.setUserId(jsonObject.optString("UserId"));
        prescriptionModel.setMedicineName(jsonObject.optString("MedicineName"));
        prescriptionModel.setIllness(jsonObject.optString("Illness"));
        prescriptionModel.setMedicineForm(jsonObject.optString("MedicineForm"));
        prescriptionModel.setMedicineStrength(jsonObject.optString("MedicineStrength"));
        prescriptionModel.setMedicineTaking(jsonObject.optString("MedicineTaking"));
        prescriptionModel.setQuantity(jsonObject.optString("Quantity"));
        prescriptionModel.setMedicineWhen(jsonObject.optString("MedicineWhen"));
        prescriptionModel.setStartDate(jsonObject.optString("StartDate"));
        prescriptionModel.setEndDate(jsonObject.optString("EndDate"));
        prescriptionModel.setLongTerm(jsonObject.optString("LongTerm"));
        prescriptionModel.setGeneralInstruction(jsonObject.optString("GeneralInstruction"));
        prescriptionModel.setMedicineStrengthForm(jsonObject.optString("MedicineStrengthForm"));
        prescriptionModel.setQuantityForm(jsonObject.optString("QuantityForm"));


        return prescriptionModel;

    }

    /**
     * New formatters are built on each call, using the default locale and time zone. Both share
     * that zone, so the day is not shifted. parse accepts a matching prefix and ignores trailing
     * text, so fractional seconds or a zone suffix after the seconds still parse. Empty or
     * mismatched input throws ParseException to the caller.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = null;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        SimpleDateFormat df_output = new SimpleDateFormat("dd/MM/yyyy");

        date = df_input.parse(inputDate);
        outputDate = df_output.format(date);

        return outputDate;
    }
}
