/*
 * Collects a patient's second-opinion request and posts it to the clinic API. On a "Success" reply
 * it converts a USD fee into whole rupees, opens Razorpay checkout for that amount, and reports a
 * completed payment back to the API before showing a confirmation dialog. Control moves through
 * callbacks in this order: submit click, MedicalOpinionApiCall, ConvertCurrency, startPayment,
 * onPaymentSuccess, PostPaymentAPI. The steps share their data through fields: the submit reply
 * sets secondopinionId, ConvertCurrency sets fees, and the payment result sets strOrderid and
 * strSignature. The country spinner is filled from a list cached in preferences, and the name and
 * age fields are prefilled from the stored profile.
 */
package com.prinotro.kihmarl.activities.secondopinion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.MessageDialog;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.constants.URLConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Medical second opinion request and payment screen
 */
public class MedicalOpinionActivity extends AppCompatActivity implements URLConstants,JsonTagConstants,APIConstants,PaymentResultWithDataListener {
    private Activity mActivity;
    private RelativeLayout relMedicalopinion;
    private EditText edtName,edtAge,edtWeight,edtProfesstion,edtPersonName,edtNo,edtEmail,edtSpec,edtTdoctor,edtThosptal,edtComplaint,edtDescription,edtQuery,edtpCity,edtPhospital,edtPdoctor,edtCity,edtAddress;
    private RadioButton radioMale,radioFemale,radioHYes,radioHNo,radioDYes,radioDNo;
    /**
     * maritalStatus starts as "" so the "Select" check in MedicalOpinionApiCall cannot throw
     * before the spinner has reported a selection. strHy and strDiabetes hold "true" or "false" as
     * text because every form value is sent as a string.
     */
    private String strHy,strDiabetes,gender,maritalStatus="";
    private Button btnSubmit,btnCancel;
    private Spinner spnCountry,spnMarital;
    private ScrollView scrollView;
    private String[] arrayMarital;
    /**
     * The two lists run in parallel. Index i of countryList is the name shown at spinner position
     * i, and index i of countryID is the id sent for it.
     */
    private ArrayList<String> countryList,countryID;
    /**
     * countryId stays null until the country spinner reports a selection. secondopinionId comes
     * from the submit reply and is later put in the payment-confirmation URL.
     */
    private String countryId,secondopinionId;
    /**
     * Both values are copied from the PaymentData of a successful checkout and read by
     * PostPaymentAPI.
     */
    private String strSignature,strOrderid;
    /**
     * fees holds a whole number of rupees as a digit string with no decimal part. ConvertCurrency
     * sets it, startPayment reads it, and calculatePercentage adds a surcharge to it.
     */
    private String currencyfees,fees;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalsecondopinion);
        mActivity=this;
        // initialiseUI must run first, because setAdaper and getPatientDetails use the views it
        // binds.
        initialiseUI();
        setActionBar();
        setAdaper();
        getPatientDetails();
    }
    /*
    * This method is used to initialize the UI components
    * **/
    private void initialiseUI() {
        TextView mTitleTextView=(TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.second_opinion));
        edtName=(EditText)findViewById(R.id.edtName);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        edtAge=(EditText)findViewById(R.id.edtAge);
        edtWeight=(EditText)findViewById(R.id.edtWeight);
        edtProfesstion=(EditText)findViewById(R.id.edtProfession);
        edtPersonName=(EditText)findViewById(R.id.edtContactPerson);
        edtNo=(EditText)findViewById(R.id.edtContactNo);
        edtEmail=(EditText)findViewById(R.id.edtEmail);
        edtCity=(EditText)findViewById(R.id.edtCity);
        edtAddress=(EditText)findViewById(R.id.edtAddress);
        edtSpec=(EditText)findViewById(R.id.edtspecialization);
        edtTdoctor=(EditText)findViewById(R.id.edttreatingdr);
        edtThosptal=(EditText)findViewById(R.id.edttreatinghospital);
        edtComplaint=(EditText)findViewById(R.id.edtcomplaint);
        edtDescription=(EditText)findViewById(R.id.edtdetailed_disc);
        edtQuery=(EditText)findViewById(R.id.edtquery);
        edtpCity=(EditText)findViewById(R.id.edtPcity);
        edtPhospital=(EditText)findViewById(R.id.edthos);
        edtPdoctor=(EditText)findViewById(R.id.edtdoc);
        spnCountry=(Spinner)findViewById(R.id.spnCounry);
        spnMarital=(Spinner)findViewById(R.id.spnMarital);
        radioMale=(RadioButton)findViewById(R.id.radioMale);
        radioFemale=(RadioButton)findViewById(R.id.radioFemale);
        radioHYes=(RadioButton)findViewById(R.id.hYes);
        radioHNo=(RadioButton)findViewById(R.id.hNo);
        radioDYes=(RadioButton)findViewById(R.id.dYes);
        radioDNo=(RadioButton)findViewById(R.id.dNo);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        btnCancel=(Button)findViewById(R.id.btnCancel);
        relMedicalopinion=(RelativeLayout)findViewById(R.id.relMedicalopinion);
        // setValues is called only after every view above is bound, because it attaches listeners
        // to btnSubmit, btnCancel and relMedicalopinion.
        setValues();
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }
    /**
     * The method is used to set the actionbar
     */
    public void setActionBar(){
        // The default home and up buttons are turned off so that only the custom header view
        // inflated below appears in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.second_opinion));
        ImageView imgView=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setVisibility(View.VISIBLE);
        imgViewRight.setBackgroundResource(R.drawable.tollfree);
        // The left header icon acts as back: it hides the keyboard and closes this screen.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = "+915555550100";
                String formattedNumber;
                formattedNumber = PhoneNumberUtils.formatNumber(number);
                // The number is formatted for display, and any keypad letters are mapped to digits
                // before the number goes into the tel: URI.
                formattedNumber = PhoneNumberUtils.convertKeypadLettersToDigits(formattedNumber);
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + formattedNumber));
                startActivity(call);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
    /**
     * The method is used to call the medicalopinion API
     */
    private void MedicalOpinionApiCall(){
        // If neither gender radio is checked, the female button's label is sent.
        if(radioMale.isChecked()){
            gender=radioMale.getText().toString();
        } else{
            gender = radioFemale.getText().toString();
        }
        System.out.println(gender);
        if(radioHYes.isChecked()){
            strHy="true";
        }else{
            strHy="false";
        }
        if(radioDYes.isChecked()){
            strDiabetes="true";
        }else{
            strDiabetes="false";
        }
        // A spinner entry equal to "Select" is sent as an empty marital status.
        if(maritalStatus.equals("Select")){
            maritalStatus="";
        }
        Calendar cal =Calendar.getInstance();
        Date date = cal.getTime();
        // The 'Z' is quoted literal text, and SimpleDateFormat formats the time in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String  CreateTime=sdf.format(date);
        System.out.println("19112015:CreateTime" + CreateTime);
        InternetManager manager 	= new 	InternetManager("https://api.clinic.example/api/SecondOpinion/Post");
        // name and value are matched by index, 28 entries each, so adding or removing a field
        // means changing both arrays at the same position. SecondOpinionId, Reason and Status are
        // sent empty, and IsRead is sent as "true".
        String[] name		= {"SecondOpinionId","PatientRecordId","Age","Weight","MaritalStatus","PatientProfession","Gender","Hypertension","Diabetics","ContacTperson","ContactNumber","Email","CountryId","City","Address","Specialization","CurrentTreatDoctocor","CurrentTreatHospital","ChiefMedicalComplaint","DetailedDescription","Query","PrefererredCity","PreferredHospital","PreferredDoctor","Reason","CreatedDate","Status","IsRead"};
        String[] value		={"",PrefernceManager.getSignUpUserId(mActivity),edtAge.getText().toString(),edtWeight.getText().toString(),maritalStatus,edtProfesstion.getText().toString(),gender,strHy,strDiabetes,edtPersonName.getText().toString(),edtNo.getText().toString(),edtEmail.getText().toString().trim(),countryId,edtCity.getText().toString(),edtAddress.getText().toString(),edtSpec.getText().toString(),edtTdoctor.getText().toString(),edtThosptal.getText().toString(),edtComplaint.getText().toString(),edtDescription.getText().toString(),edtQuery.getText().toString(),edtpCity.getText().toString(),edtPhospital.getText().toString(),edtPdoctor.getText().toString(),"",CreateTime,"","true"};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("20072015: API Response::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    String message = jsonObject.optString("Message");
                    // optString returns "" when a key is missing. The order id is saved to
                    // preferences before the reply's message is checked, so it is stored even when
                    // the message is not "Success".
                    String orderId=jsonObject.optString("orderId");
                    secondopinionId=jsonObject.optString("SecondOpinionId");
                    PrefernceManager.saveaData(mActivity,"secondorderId",orderId);
                    if (message.equalsIgnoreCase("Success")) {
                        // Only some inputs are reset here. The name, age, gender, health radios
                        // and marital spinner keep their values.
                        edtWeight.setText("");
                        edtNo.setText("");
                        edtProfesstion.setText("");
                        edtPersonName.setText("");
                        edtEmail.setText("");
                        spnCountry.setSelection(0);
                        edtCity.setText("");
                        edtAddress.setText("");
                        edtSpec.setText("");
                        edtTdoctor.setText("");
                        edtThosptal.setText("");
                        edtComplaint.setText("");
                        edtDescription.setText("");
                        edtQuery.setText("");
                        edtpCity.setText("");
                        edtPhospital.setText("");
                        edtPdoctor.setText("");
                        // Payment only begins after the conversion call succeeds. If that call
                        // fails, only an error message is shown on this screen.
                        ConvertCurrency(orderId);
                    }
                    else{
                        // Each failure path makes the submit button clickable again, because the
                        // click handler disabled it before this call.
                        btnSubmit.setClickable(true);
                        Toast.makeText(mActivity,getResources().getString(R.string.admission_cancel_erroemsg),Toast.LENGTH_LONG).show();
                    }

                } catch(Exception e){
                    btnSubmit.setClickable(true);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                btnSubmit.setClickable(true);
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Builds the checkout options and opens the Razorpay screen. The result arrives later in
     * onPaymentSuccess or onPaymentError, which this activity implements through
     * PaymentResultWithDataListener. If fees has not been set by ConvertCurrency, the amount
     * string starts with "null".
     */
    public void startPayment(String orderid) {
        final Activity activity = this;
        Checkout co = new Checkout();
        co.setImage(R.drawable.appicon_new);
        try {
            JSONObject options = new JSONObject();
            options.put("name",mActivity.getResources().getString(R.string.app_name));
            options.put("description", "Doctor Fees");
            options.put("currency", "INR");
            // Checkout amounts are given in the currency's smallest unit: fees holds whole rupees
            // from ConvertCurrency, so "3595" becomes "359500". The order id must be the one
            // returned by the submit call.
            options.put("amount", fees + "00");
            options.put("order_id",orderid);
            JSONObject preFill = new JSONObject();
            // Email and phone are read from preferences, so the checkout form is prefilled with
            // stored values rather than the ones just typed.
            preFill.put("email", PrefernceManager.getaData(mActivity,"Email"));
            preFill.put("contact", PrefernceManager.getaData(mActivity,"Phone"));
            options.put("prefill", preFill);
            // The USD display fields only change what the checkout screen shows. The charge itself
            // is the INR amount above.
            options.put("display_currency","USD");
            options.put("display_amount","50");
            JSONObject precolor = new JSONObject();
            precolor.put("color", "#3f9dda");
            options.put("theme", precolor);
            co.open(activity, options);
        } catch (Exception e) {
            // Any JSONException from building the options, or an exception from opening checkout,
            // ends here with a toast, and no payment starts.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        try {
            Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
            // The signature and order id must be stored before PostPaymentAPI runs, because that
            // method reads them from fields to build its URL.
            strSignature=paymentData.getSignature();
            strOrderid=paymentData.getOrderId();
            System.out.println(paymentData.getSignature()+"2722017");
            PostPaymentAPI(paymentData.getPaymentId());
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int errorCode, String description, PaymentData paymentData) {

        try {
            // A failed or cancelled payment only shows a toast, and the request stays unpaid.
            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentError", e);
        }
    }
    public void PostPaymentAPI(String paymentID){
        // All data goes in the query string as the submit reply's secondopinionId, the payment id,
        // the checkout order id and the signature, so the name and value arrays below are empty.
        // This call runs without the progress bar.
        InternetManager manager 	= new 	InternetManager("https://api.clinic.example/api/SecondOpinion/SecondOpinionCharge?" + "secondopinionId=" + secondopinionId + "&paymentId=" + paymentID + "&rpOrderId=" + strOrderid + "&signature=" + strSignature);
        String[] name		= {};
        String[] value		={};
        manager.getResponsePOSTNoProgressBar(mActivity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    // The reply is only parsed to confirm that it is a JSON object. If parsing
                    // fails, an error message is shown instead of the dialog.
                    new JSONObject(successResponse);
                    showMessageDialog();
                } catch(Exception e){
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }
    /*
   *
   *This method is used to show the Dialog
   * **/
    private void showMessageDialog() {

        MessageDialog appDialog = new MessageDialog(mActivity,"second");
        // The transparent window background lets the dialog's own layout set its visible shape
        // instead of the default dialog frame.
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appDialog.setCancelable(true);
        appDialog.show();
    }


    /**
    * The method is used to set the country adapter
     */
    private void setAdaper(){
        try{
            // The country list comes from a JSON array cached in preferences under "countrylist".
            // Each element adds its CountryName and CountryId to the two lists at the same index.
            String successResponse=PrefernceManager.getaData(mActivity,"countrylist");
            countryList=new ArrayList<String>();
            countryID=new ArrayList<String>();
            System.out.println("Response:"+ successResponse);
            try {
                JSONArray jsonArray=new JSONArray(successResponse);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    countryList.add(jsonObject.optString("CountryName"));
                    countryID.add(jsonObject.optString("CountryId"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayAdapter<String> adapter=new ArrayAdapter<String>(mActivity, R.layout.spinner_layout,countryList);
            System.out.println("countylist:"+countryList.size());
            spnCountry.setAdapter(adapter);
            spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The spinner position indexes countryID because both lists were filled in the
                    // same loop order.
                    countryId=countryID.get(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }catch(Exception e){
        }
    }
    /*
    *This is used to set the values to spinner
    * **/
    public void setValues(){
        // Marital options come from a string-array resource, and the chosen entry's text is sent
        // as is.
        arrayMarital = getResources().getStringArray(R.array.marital_status);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(mActivity, R.layout.spinner_layout,arrayMarital);
        spnMarital.setAdapter(adapter);
        spnMarital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                maritalStatus=arrayMarital[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Nothing is validated or sent while the connectivity check fails. Only a generic
               // error toast is shown.
               if(Utils.checkInternetConnection(mActivity)){
                   Utils.ClearFocus(edtName);
                   Utils.ClearFocus(edtAge);
                   Utils.ClearFocus(edtNo);
                   Utils.ClearFocus(edtEmail);
                   Utils.ClearFocus(edtCity);
                   Utils.ClearFocus(edtSpec);
                   Utils.ClearFocus(edtTdoctor);
                   Utils.ClearFocus(edtThosptal);
                   Utils.ClearFocus(edtComplaint);
                   Utils.ClearFocus(edtDescription);
                   // The checks run in order, and only the first empty required field is reported
                   // and focused. The name field also gets an extra toast. Weight, profession,
                   // address, query and the preferred-care fields are optional.
                   if(edtName.getText().toString().trim().equals(""))
                   {
                       Toast.makeText(mActivity,getResources().getString(R.string.second_message1),Toast.LENGTH_LONG).show();
                       Utils.requestFocus(edtName, mActivity, getResources().getString(R.string.message_name));
                   }
                   else if(edtAge.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtAge, mActivity, getResources().getString(R.string.message_age));
                   }
                   else if(edtPersonName.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtPersonName, mActivity, getResources().getString(R.string.message_contactPerson));
                   }
                   else if(edtNo.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtNo, mActivity, getResources().getString(R.string.message_contactNumber));
                   }
                   else if (edtEmail.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtEmail, mActivity, getResources().getString(R.string.message_email));
                   }
                   else if(edtCity.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtCity, mActivity, getResources().getString(R.string.message_city));
                   }
                   else if(edtSpec.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtSpec, mActivity, getResources().getString(R.string.message_specialization));
                   }
                   else if(edtTdoctor.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtTdoctor, mActivity, getResources().getString(R.string.message_treatingDoctor));
                   }
                   else if(edtThosptal.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtThosptal, mActivity, getResources().getString(R.string.message_treatingHospital));
                   }
                   else if(edtComplaint.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtComplaint, mActivity, getResources().getString(R.string.message_complaint));
                   }
                   else if(edtDescription.getText().toString().trim().equals("")){
                       Utils.requestFocus(edtDescription, mActivity, getResources().getString(R.string.message_description));
                   }
                   else if(edtEmail.getText().toString().contains("@")&&edtEmail.getText().toString().contains(".")){
                       btnSubmit.setClickable(false);
                       MedicalOpinionApiCall();
                   }
                   else{
                       btnSubmit.setClickable(true);
                       Toast.makeText(mActivity,getResources().getString(R.string.email_warningmsg),Toast.LENGTH_LONG).show();
                   }
               }else{
                   Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
               }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relMedicalopinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this layout opens MedicalOpinionLinkActivity on top of the form.
                Intent mIntent=new Intent(mActivity, MedicalOpinionLinkActivity.class);
                startActivity(mIntent);
            }
        });
    }
    /*
 *This methods is used to get the patient details
 * **/
    public void getPatientDetails(){
        // Prefills the name from the stored profile first name and the age from Utils.getAge. The
        // user can still edit both before submitting.
        edtName.setText(PrefernceManager.getprofile_pref_fname(mActivity));
        String  age= Utils.getAge(mActivity);
        edtAge.setText(age);
    }
    /*
    * This method is used to call the currency converter api
    * **/
    private void ConvertCurrency(final String orderId){
        // Fetches exchange rates with USD as the base currency. The INR rate is then used to turn
        // the USD fee into rupees.
        InternetManager manager 	= new 	InternetManager("https://api.fixer.io/latest?base=USD");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:121212" + successResponse);
                try{
                    JSONObject jsonObject=new JSONObject(successResponse);
                    JSONObject rates=jsonObject.getJSONObject("rates");
                    String converValue=rates.getString("INR");
                    // The fee in USD is 50 plus 3.54 percent of 50. 50 × 3.54 / 100 gives about
                    // 1.77, and taking the text before the dot keeps 1, so nf is 51.
                    Double percent=50.0*3.54f/100.0;
                    String value=String.valueOf(percent);
                    int nf=Integer.valueOf(value.split("\\.")[0])+50;
                    double rounded = Math.round(nf);
                    // Multiplying by the rate converts to rupees. For example, a rate of 70.5
                    // gives 51 × 70.5 = 3595.5, and keeping the part before the dot makes fees
                    // "3595". The decimals are cut off, not rounded.
                    Double total=Double.valueOf(rounded) * Double.valueOf(converValue);
                    System.out.println(String.valueOf(total)+"2452015");
                    fees=String.valueOf(total);
                    String[] partsl = fees.split("\\.");
                    fees=partsl[0];
                    System.out.println(fees+"24520156");
                    startPayment(orderId);
                } catch(Exception e){
                    // A missing "rates" object or missing "INR" key throws here, so checkout is
                    // never opened and fees keeps its earlier value.
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Adds a percentage surcharge to fees in place: 2.36 percent for "INR" and 3.54 percent for
     * any other currency. For example, with process 3595 and "INR", 3595 × 2.36 / 100 = 84.842,
     * which formats as "84.84" and is cut to 84, so fees becomes 84 + 3595 = "3679".
     * Integer.valueOf throws NumberFormatException if fees is null or not a whole-number string.
     */
    public void calculatePercentage(int process, String currency){

        float percent ;


        if(currency.equals("INR")) {
            percent=(process * 2.36f) / 100f;
        }else{
            percent=(process * 3.54f) / 100;
        }

        String strfees = String.valueOf(percent);
        String feesvalue = String.format("%.2f", Float.valueOf(strfees));
        System.out.println(feesvalue+"16820171682017");

        // Splitting the two-decimal text at the dot drops the fraction, so the surcharge is
        // truncated to whole units before it is added.
        String[] parts = feesvalue.split("\\.");
        strfees=parts[0];
        System.out.println(strfees+"16820171682017");

       int total =  Integer.valueOf(strfees) + Integer.valueOf(fees);
        int rounded = Math.round(total);

        // Both branches store the same rounded sum in fees.
        if(currency.equals("INR")) {
            fees = String.valueOf(rounded);

        }else{
            fees = String.valueOf(rounded);
        }

    }

}
