/*
 * Lets the user edit or delete one test report handed over in the launching Intent's "model"
 * extra. onCreate binds the views and listeners first, then fills the form from the model: it
 * converts the stored date to dd/MM/yyyy, seeds the picker fields from it and decodes the stored
 * Base64 image into the preview. The date dialog, camera and gallery handlers then change edtDate
 * and encodedImage. Save reads both into a form POST, converting the date back to the server
 * pattern. Delete sends only the report id. Either request closes the screen only when the JSON
 * reply's Message equals "Success", ignoring case.
 */
package com.prinotro.kihmarl.activities.medicalreport;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalReportModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Activity Name : EditMedicalReportActivity
 */

public class EditMedicalReportActivity extends ActionBarActivity implements
        APIConstants, JsonTagConstants {

    /**
     * calendar and the year, month and day fields only seed the date dialog. initialiseUI sets
     * them to today and getIntentData moves them to the report's date. Picking a date changes
     * edtDate, not these fields.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    private ImageView imgDatePicker, imgImage, imgGallery, imgCamera;
    private EditText edtName, edtDate, edtNotes, edtResults;
    private Button btnSave,btnDelete, btnCancel;
    ScrollView scrollView;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private final static int CAMERA_REQUESTCODE = 1000;
    private final static int RESULT_LOAD_IMAGE = 1001;
    /**
     * Stays empty unless the camera or gallery returns an image, so a save without a new picture
     * sends an empty Image value.
     */
    private String encodedImage = "";
    /**
     * Comes from the Intent. Its test id is the key for both the edit and the delete request.
     */
    private MedicalReportModel model;
    private Activity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testreport);
        mActivity = this;
        // Must run before getIntentData, which writes into the views and the calendar created
        // here.
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    /**
     * Requires the Intent to carry extras. If the "model" entry is absent, model stays null and
     * the form keeps its empty fields and today's date.
     */
    private void getIntentData() {
        model = (MedicalReportModel)getIntent().getExtras().getSerializable
                ("model");
        if(model != null) {
            edtName.setText(model.getmTestName());
            edtDate.setText(model.getmDate());
            edtResults.setText(model.getmResult());
            // Overwrites the raw value set two lines up with its day/month/year form. The date
            // dialog and the save path both work with that dd/MM/yyyy text.
            edtDate.setText(Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            Utils.setDay(calendar, edtDate.getText().toString());
            // Reading the fields back from calendar after Utils.setDay lets the date dialog open
            // on whatever day that call leaves in it.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            edtNotes.setText(model.getmNotes());
            System.out.println("15102015 Image:" + model.getmImage());
            // Base64.DEFAULT decoding accepts line-wrapped input, like the output this screen
            // itself produces when encoding.
            byte[] encodeByte = Base64.decode(model.getmImage().toString(), Base64.DEFAULT);
            System.out.println("15102015 encodeByte:" + encodeByte.toString());
            try {
                // decodeByteArray returns null for bytes it cannot decode. The toString call below
                // then throws, the catch takes over and the preview stays blank.
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                System.out.println("15102015 bitmap:" + bitmap.toString());
                imgImage.setImageBitmap(bitmap);
            }
            catch (Exception e) {
                System.out.println("15102015 Exception e:"+e.toString());
            }
        }

    }

    /***
     * This method having all UI initialisation
     */
    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        edtResults = (EditText) findViewById(R.id.edtResults);
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        imgGallery = (ImageView) findViewById(R.id.imgGallery);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgImage = (ImageView) findViewById(R.id.imgImage);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        // Shown here because this screen always works on an existing report.
        btnDelete.setVisibility(View.VISIBLE);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.detials_reports));

        // The picker opens on today until getIntentData moves it to the report's date. Calendar
        // months are zero-based, as DatePickerDialog expects.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Id 999 is the only one onCreateDialog handles. showDialog builds the dialog once
                // and reuses it, so it keeps the date it was first created with.
                showDialog(999);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Connectivity is checked first. The only required field is a non-blank name;
                // date, results, notes and image may be empty.
                if(Utils.checkInternetConnection(mActivity)) {
                    if (!edtName.getText().toString().trim().equals("")) {
                        editMedicalReportAPI();
                    } else {
                        Toast.makeText(mActivity, getResources().getString
                                (R.string.testreport_warningmsg), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Opens the media store picker. The chosen item's Uri comes back to
                // onActivityResult under RESULT_LOAD_IMAGE.
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });

        imgCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // No output Uri is supplied, so the result carries only the thumbnail handled in
                // onActivityResult.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showDialog(999);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.checkInternetConnection(mActivity)) {
                    deleteReportsAPI();
                }
                else {
                    Toast.makeText(mActivity, getResources().
                                    getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
                }
            }
        });

        // Returning false leaves the touch unconsumed, so the view still scrolls while the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
    }


    /**
     * This method used to set the custom actionbar.
     */
    public void setActionBar() {
        // Hides the default home and up affordances so the inflated custom header is the only
        // navigation. Its left image closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.medcal_reports));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Any other id yields null, and no dialog is shown.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };

    /**
     * month is zero-based as delivered by DatePicker, which matches Calendar.set.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Starting from epoch time instead of now keeps the current clock time out of chosenDate.
        // Only the year, month and day are then replaced.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date chosenDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Only dates earlier than this instant are accepted, and a future pick leaves edtDate
        // unchanged without a message. Where epoch time falls at local midnight, picking today
        // gives midnight, which is already past, so today is accepted.
        if(System.currentTimeMillis()>chosenDate.getTime())
        {
            edtDate.setText(sdf.format(chosenDate));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an output Uri the camera returns only a small thumbnail in the "data" extra.
        // This branch updates the preview and encodes that thumbnail into encodedImage.
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            // The camera's "data" extra holds the thumbnail Bitmap.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            imgImage.setImageBitmap(bitmap);
            ByteArrayOutputStream cameraBao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, cameraBao);
            encodedImage = Base64.encodeToString(cameraBao.toByteArray(), Base64.DEFAULT);
        }
        else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // The picked Uri is queried for its DATA column to get a file path for decodeFile.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap bitmapOrg = BitmapFactory.decodeFile(picturePath);
            // If the path yields no bitmap, the image is read again through the content resolver's
            // stream for the same Uri.
            if (bitmapOrg == null) {
                try {
                    InputStream in = getContentResolver().openInputStream(selectedImage);
                    bitmapOrg = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    System.out.println("Image load Exception e:" + e.toString());
                }
            }
            // When both reads fail, the preview and encodedImage keep their previous values.
            if (bitmapOrg == null) {
                return;
            }
            imgImage.setImageBitmap(bitmapOrg);
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // encodedImage is set here and in the camera branch. JPEG at quality 100 keeps the most detail, and
            // Base64.DEFAULT wraps the output every 76 characters.
            bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            byte[] ba = bao.toByteArray();
            encodedImage = Base64.encodeToString(ba, Base64.DEFAULT);
            System.out.println("Image String:"+encodedImage);
        }
    }

    /**
     * This method using to edit test result
     */
    private void editMedicalReportAPI() {
        String testResultAPI = "https://api.example/api/Test/EditTestResult";
        InternetManager manager = new InternetManager(testResultAPI);
        String fullDate = "";
        // A blank date field sends an empty Date value instead of a converted one.
        if (!edtDate.getText().toString().trim().equals("")) {
            // Turns the shown dd/MM/yyyy text into the yyyy-MM-dd'T'HH:mm:ss'Z' form. 'Z' is a
            // quoted literal, so no zone offset is computed.
            fullDate = Utils.dateFormatConversion(edtDate.getText().
                    toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        System.out.println("17072015:Date:" + fullDate);

        // name and value are parallel arrays: entry i of name is the key for entry i of value.
        // Both must stay in the same order and length.
        final String[] name = {"TestResultId", "UserId", "TestName", "Date",
                "FileNumber", "Result", "Image", "Notes"};
        // FileNumber is always sent as an empty string. The user id comes from the stored sign-up
        // preference.
        final String[] value = {model.getmTestId(), PrefernceManager.getSignUpUserId(mActivity),
                edtName.getText().toString(), fullDate, "",
                edtResults.getText().toString(), encodedImage,
                edtNotes.getText().toString()};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener()
        {
            @Override
            public void responseSuccess(String successResponse)
            {
                System.out.println("10072015:TestResult API Response::"  + successResponse);
                try
                {
                    JSONObject responseJson = new JSONObject(successResponse);
                    // optString returns an empty string when Message is absent, so such replies
                    // fall to the error toast.
                    if(responseJson.optString("Message").equalsIgnoreCase
                            ("Success")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.allergy_successedit_msg), Toast.LENGTH_LONG)
                                .show();
                        // The editor closes only on success. On any other reply it stays open with
                        // the user's edits intact.
                        finish();
                    }
                    else {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG)
                                .show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void responseFailure(String failureResponse)
            {
                // Called when the request itself fails. It uses a different error string from the
                // reply-parsing cases above.
                Toast.makeText(mActivity,
                        getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }


    /***
     * This method used to delete reports
     */

    private void deleteReportsAPI() {
        // The report id travels in the query string, so the POST body carries nothing needed for
        // the delete.
        String deleteReportApi = "https://api.example/api/Test/DeleteTestResult?testResultId=" +model.getmTestId();
        InternetManager manager = new InternetManager(deleteReportApi);
        // A single empty key/value pair serves as the form body.
        final String[] name = {""};
        final String[] value = {""};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("23072015:delete API Response::" + successResponse);
                try {
                    JSONObject responseJson = new JSONObject(successResponse);
                    // The same Message check as the edit request decides whether the screen
                    // closes.
                    if (responseJson.optString("Message").equalsIgnoreCase
                            ("Success")) {
                        Toast.makeText(mActivity,
                                getResources().
                                getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else {
                        Toast.makeText(mActivity, getResources().
                                getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(mActivity, getResources().
                            getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A transport failure shows the generic medicine error and leaves the screen open.
                Toast.makeText(mActivity, getResources().
                               getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
