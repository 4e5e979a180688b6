/*
 * Shows one surgery record taken from the launching Intent and lets the user delete it or go on to
 * edit it. onCreate first reads the serialized SurgeryModel into the model field, then fills the
 * form fields from it, then builds a custom action bar header. The delete button checks
 * connectivity and posts a delete request keyed by the model's id. The screen closes only when the
 * server's reply says Success. The edit icon hands the same model to EditSurgeryActivity and
 * closes this screen.
 */
package com.prinotro.kihmarl.activities.surgery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.SurgeryModel;

import org.json.JSONObject;

public class SurgeryDetailActivity  extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private EditText edtName;
    private EditText edtDoneBy;
    private EditText edtDate;
    private EditText edtImplantName;
    private EditText edtReason;
    private SurgeryModel model;
    private Activity mActivity;
    private Button btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_surgerydetail);

        mActivity = this;

        // Must run before initialiseUI, which reads model to fill the text fields; in the other
        // order the fields would stay blank.
        getIntentData();

        initialiseUI();

	setActionBar();
    }


    /***
     * Method used for initialise the UI components and Assign values for views.
     *
     */
    private void initialiseUI() {
        edtName = (EditText) findViewById(R.id.edtName);
        edtImplantName = (EditText) findViewById(R.id.edtImplantName);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtDoneBy = (EditText) findViewById(R.id.edtDoneBy);
        edtReason = (EditText) findViewById(R.id.edtReason);

	// Title
	TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
    	mTitleTextView.setText(getResources().getString(R.string.details_surgery));
	
        btnDelete = (Button) findViewById(R.id.btnDelete);

        // With no model, the fields keep whatever text the layout gives them.
        if (model != null) {
            edtName.setText(model.getmName());
            edtImplantName.setText(model.getmDevices());
            edtDoneBy.setText(model.getmDoctorDone());
            edtReason.setText(model.getmNotes());
            // The two patterns passed read the stored value as year-month-day with a T and a time,
            // and show it as day-month-year with no time.
            edtDate.setText(Utils.dateFormatConversion(model.getmDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"));
        }
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so a tap while offline only shows the common
                // error toast and sends no request.
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteSurgeryAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Reads the SurgeryModel stored under the extra key "model", the same key this class uses when
     * it launches EditSurgeryActivity.
     */
    private void getIntentData() {
        model = (SurgeryModel) getIntent().getExtras().getSerializable("model");
    }

   /**
    * Replaces the default action bar content with the inflated custom_header view. The built-in
    * home and up controls are turned off, the left image becomes a back control and the right
    * image becomes an edit control.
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
	ImageView imgViewRight =(ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
	// Making the right image visible here shows the edit control whatever visibility the header
	// layout itself sets.
	imgViewRight.setVisibility(View.VISIBLE);
         imgView.setBackgroundResource(R.drawable.back);

         //ImageView for Back Button
     	imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                // Closes the keyboard first, then ends this screen without saving anything.
                finish();
             }
        });
	imgViewRight.setBackgroundResource(R.drawable.edit_icon);

	 //ImageView for Back Button
     imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                finish();
             }
        });
	// ImageView for Edit Button
	imgViewRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    // The model goes to the edit screen as a Serializable under the same "model"
                    // key that getIntentData reads.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    Intent mIntent = new Intent(mActivity, EditSurgeryActivity.class);
                    mIntent.putExtras(bundle);
                    mActivity.startActivity(mIntent);
                    // Finishing here takes this detail screen off the back stack, so leaving the
                    // edit screen does not return to the unedited values shown here.
                    finish();
                    }
                });
 
        // The custom view is attached first and custom display is then enabled; the header appears
        // only once both calls have run.
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
     }



    /***
     * Method used for delete the surgery API Method.
     *
     */
    private void deleteSurgeryAPI() {
        // The surgery id travels in the query string and is appended exactly as the model holds
        // it.
        InternetManager manager = new InternetManager("https://api.clinic-portal.example/api/Settings/DeleteRecentSurgeries?surgeryId=" + model.getmId());
        // One empty name and one empty value make a single blank form pair, since the id already
        // travels in the URL.
        String[] name = {""};
        String[] value = {""};

        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("23072015:delete API Response::" + successResponse);
                try {

                    JSONObject mJSonObject = new JSONObject(successResponse);

                    // optString gives an empty string when Message is absent, which fails the
                    // comparison below and leads to the error toast.
                    String mResponse = mJSonObject.optString("Message");
                    // The match ignores case, so Success or SUCCESS both count, and only then does
                    // the screen close.
                    if (mResponse.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached when the body is not a valid JSON object; the screen stays open so
                    // the user can try the delete again.
                    Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A transport failure uses the surgery-specific error string, unlike the health
                // error string used above for a bad reply.
                Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();
            }
        });

    }

}
