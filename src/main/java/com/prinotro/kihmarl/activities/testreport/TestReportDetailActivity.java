/*
 * Shows one test result's details and attached files. The test result arrives as the
 * MedicalReportModel passed in the "model" extra. onCreate fetches the full record by its test id,
 * fills four text fields and a file list, and builds an action bar with back and edit icons.
 * pdfModelArrayList is shared state: getModelValues appends the response's ResultFiles names to
 * it, the response handler appends the intent model's image, and its click listener routes each
 * name by extension. Depending on the extension, a file opens in an in-app web view, in an
 * external viewer, or through the DownloadFile task that saves and opens a PDF. The delete button
 * posts a delete request and closes the screen on success.
 */
package com.prinotro.kihmarl.activities.testreport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.adapters.PDFlistAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalReportModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestReportDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private MedicalReportModel medicalReportModel;
    /**
     * Rebuilt on each response; it holds the single model parsed from the detail response, read
     * back at index 0.
     */
    private ArrayList<MedicalReportModel> medicalReportModelArrayList;
    private TextView mTitleTextView;
    private MedicalReportModel model;
    private EditText edtDate, edtResults;
    private EditText edtName, edtReason;
    public static Button btnDelete;
    PDFlistAdapter pdFlistAdapter;
    /**
     * File names shown in lvPdflist and used by its click listener; positions in the list match
     * positions in this array because the adapter is built from it.
     */
    private ArrayList<String> pdfModelArrayList;
    ListView lvPdflist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_testreportdetail);
        // initialiseUI must run before the fetch, because the fetch reads model and writes into
        // the views that initialiseUI looks up.
        initialiseUI();
        getReportListApi();
        setActionBar();
    }

    private void initialiseUI() {
        // getExtras() is dereferenced directly, so the activity expects a "model" extra. The model
        // supplies the test id for both API calls and the image name added to the file list.
        model = (MedicalReportModel) getIntent().getExtras().getSerializable("model");
        edtName = (EditText) findViewById(R.id.edtName);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtResults = (EditText) findViewById(R.id.edtResults);
        edtReason = (EditText) findViewById(R.id.edtReason);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        lvPdflist = (ListView) findViewById(R.id.testList);
        lvPdflist.setVisibility(View.VISIBLE);
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.detial_helthrecord));
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete is only sent when a connection is available; otherwise the generic
                // error toast shows and nothing is posted.
                if (Utils.checkInternetConnection(mActivity))
                    deleteReportsAPI();
                else
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Switches off the home and up affordances so only the inflated custom_header view fills the
     * action bar.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.health_record));

        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgViewRight.setBackgroundResource(R.drawable.edit_icon);
        imgViewRight.setVisibility(View.VISIBLE);
        imgViewRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The edit screen receives the model from this activity's intent, not the values
                // fetched into the text fields.
                Intent mIntent = new Intent(mActivity, EditTestReportActivity.class);
                mIntent.putExtra("model", model);
                startActivity(mIntent);
            }
        });
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing so it does not linger over the previous
                // screen.
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    /**
     * Fetches the single record by test id. Only the success path does anything; a failure leaves
     * the fields empty with no message.
     */
    private void getReportListApi() {
        InternetManager mInternetManager = new InternetManager(
                "https://api.healthportal.example/api/Test/TestResultView?testResultId=" + model.getmTestId());
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(final String successResponse) {
                // Both lists are created before parsing because getModelValues appends the
                // ResultFiles names to pdfModelArrayList.
                medicalReportModelArrayList = new ArrayList<>();
                pdfModelArrayList = new ArrayList<String>();
                try {
                    System.out.println("Response:" + successResponse);
                    JSONObject reportJson = new JSONObject(successResponse);

                    // The response is one JSON object, so the list holds exactly one model, which
                    // is read at index 0 below.
                    medicalReportModelArrayList.add(getModelValues(reportJson));
                    System.out.println("Response 111111:" + "" + medicalReportModelArrayList.toString());

                    edtName.setText(medicalReportModelArrayList.get(0).getmTestName());
                    edtResults.setText(medicalReportModelArrayList.get(0).getmResult());
                    // Converts the server timestamp pattern to day-month-year, dropping the time
                    // part.
                    edtDate.setText(Utils.dateFormatConversion(medicalReportModelArrayList.get(0).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                    edtReason.setText(medicalReportModelArrayList.get(0).getmNotes());
                    // The intent model's image name is appended after any ResultFiles names; the
                    // literal text "null" is treated as no image.
                    if (!model.getmImage().equals("null"))
                        pdfModelArrayList.add(model.getmImage());
                    // With no files, a single "No File" row is shown, and no click listener is
                    // attached in this branch, so tapping it does nothing.
                    if (pdfModelArrayList.isEmpty()) {
                        pdfModelArrayList.add("No File");
                    } else {
                        // Images open in-app, DICOM files in the web viewer, PDFs are downloaded and opened, other files open in the browser
                        lvPdflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Checks run in this order and use contains, so the first match
                                // wins: ".jpg", ".dcm", ".DCM", ".pdf", then anything else. For
                                // example, "scan.JPG" matches none of the first four and goes to
                                // the last branch.
                                if (pdfModelArrayList.get(position).contains(".jpg")) {
                                    // Only spaces are encoded, so "chest x ray.jpg" becomes
                                    // "chest%20x%20ray.jpg" in the URL; other characters pass
                                    // through unchanged.
                                    String str = "https://api.healthportal.example/Image/" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
                                    System.out.println(str + " 21082016");
                                    Intent imgIntent = new Intent(mActivity, ShowWebviewLinks.class);
                                    imgIntent.putExtra("mTitle", pdfModelArrayList.get(position));
                                    imgIntent.putExtra("url",str);
                                    mActivity.startActivity(imgIntent);
                                } else if (pdfModelArrayList.get(position).contains(".dcm")) {
                                    String str = "https://www.healthportal.example/DCM/updatedDICOM/examples/wadouri/index.html?filename=" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
                                    System.out.println(str + " 21082016");
                                    // From Lollipop on, the DICOM viewer page loads in the in-app
                                    // web view; older versions hand the URL to whichever app
                                    // handles ACTION_VIEW.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        Intent imgIntent = new Intent(mActivity, ShowWebviewLinks.class);
                                        imgIntent.putExtra("mTitle", pdfModelArrayList.get(position));
                                        imgIntent.putExtra("url", str);
                                        mActivity.startActivity(imgIntent);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(str));
                                        startActivity(i);
                                    }
                                }else if (pdfModelArrayList.get(position).contains(".DCM")) {
                                    String str = "https://www.healthportal.example/DCM/updatedDICOM/examples/wadouri/index.html?filename=" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
                                    System.out.println(str + " 21082016");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        Intent imgIntent = new Intent(mActivity, ShowWebviewLinks.class);
                                        imgIntent.putExtra("mTitle", pdfModelArrayList.get(position));
                                        imgIntent.putExtra("url", str);
                                        mActivity.startActivity(imgIntent);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(str));
                                        startActivity(i);
                                    }

                                } else if (pdfModelArrayList.get(position).contains(".pdf")) {
                                    // Every PDF is saved under the same name, so each download
                                    // replaces the last one. The second argument must stay
                                    // "healthrecord.pdf" because onPostExecute opens that fixed
                                    // path.
                                    new DownloadFile().execute("https://www.healthportal.example/Assets/TestResult/" + pdfModelArrayList.get(position).replaceAll(" ", "%20"), "healthrecord.pdf");
                                } else {
                                    // Any other type is opened by URL through ACTION_VIEW in an
                                    // external app.
                                    String str = "https://www.healthportal.example/Assets/TestResult/" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
                                    Intent i = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(str));
                                    startActivity(i);
                                }
                            }
                        });
                    }
                    // The adapter is set in both branches, so either the placeholder row or the
                    // file names appear.
                    pdFlistAdapter = new PDFlistAdapter(mActivity,pdfModelArrayList);
                    lvPdflist.setAdapter(pdFlistAdapter);
                    Utils.setListViewHeightBasedOnChildren(lvPdflist);
                } catch (Exception e) {
                    // Any parse or view error ends here and is reported with a toast; views filled
                    // before the error keep their values.
                    e.printStackTrace();
                    Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * Maps the response fields with optString, so missing keys do not throw. The image is not set
     * here; it comes from the intent model instead. As a side effect, trimmed ResultFiles entries
     * are appended to pdfModelArrayList, which must already exist.
     */
    private MedicalReportModel getModelValues(JSONObject jsonObject) {
        medicalReportModel = new MedicalReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestName"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        medicalReportModel.setmResult(jsonObject.optString("Result"));
        try {
            JSONArray result = jsonObject.getJSONArray("ResultFiles");
            for (int i = 0; i < result.length(); i++) {
                pdfModelArrayList.add(result.get(i).toString().trim());
            }

        } catch (Exception e) {
            // A missing or malformed ResultFiles array only skips the remaining file names; the
            // model is still returned with its text fields.
            e.printStackTrace();
        }
        return medicalReportModel;
    }

    /**
     * Posts a delete for the current test id, sending one empty key/value pair as the body.
     */
    private void deleteReportsAPI() {
        InternetManager mInternetManager = new InternetManager(
                "https://api.healthportal.example/api/Test/DeleteTestResult?testResultId=" + model.getmTestId());
        String[] keys = new String[]{""};
        String[] values = new String[]{""};
        mInternetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    System.out.println("23072015:delete API Response::" + successResponse);
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // Only a Message of "Success", compared case-insensitively, closes the screen;
                    // any other message keeps it open with an error toast.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // A network failure shows the medicine error string and leaves the screen open.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Saves the file off the main thread: doInBackground takes the URL and file name and writes
     * into HealthRecordFiles on external storage, then onPostExecute runs on the main thread to
     * open the result.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File folder = new File(extStorageDirectory, "HealthRecordFiles");
            // The result of mkdir is ignored; an existing folder is simply reused.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try{
                // A failure here is only logged. downloadFile still attempts the write and deletes
                // the file if that fails.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            downloadFile(fileUrl, pdfFile);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The path is rebuilt from the fixed name, not the task's argument. A failed download
            // leaves no file, because downloadFile deletes it, so this check shows the error toast
            // instead of opening an empty viewer.
            File file = new File(Environment.getExternalStorageDirectory() + "/HealthRecordFiles/" + "healthrecord.pdf");
            if (!file.exists() || file.length() == 0) {
                Toast.makeText(TestReportDetailActivity.this, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_SHORT).show();
                return;
            }
            Uri path = Uri.fromFile(file);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try{
                // ActivityNotFoundException means no installed app handles application/pdf, which
                // is reported with a short toast.
                startActivity(pdfIntent);
            }catch(ActivityNotFoundException e){
                Toast.makeText(TestReportDetailActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Streams the URL body into outputFile in chunks of up to 1 MiB. Errors are logged, not
     * thrown. downloaded becomes true only after the loop ends and the stream closes, so every
     * failure path deletes the partial file in finally.
     */
    public static void downloadFile(String fileUrl, File outputFile) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean downloaded = false;
        try {
            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(outputFile);
            urlConnection.getContentLength();

            byte[] buffer = new byte[1024 * 1024];
            int bufferLength = 0;

            // read returns -1 at the end of the stream, which ends the loop; a 3 MiB body takes at
            // least three passes, since a read may return fewer bytes than the buffer holds.
            while ((bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }

            // Closing here makes a write-out failure count as a failed download; the second close
            // in finally then has nothing left to do.
            fileOutputStream.close();
            downloaded = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (fileOutputStream != null) {
                try { fileOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
            // Deleting on failure is what makes onPostExecute's existence and length check detect
            // a failed download.
            if (!downloaded)
                outputFile.delete();
        }
    }
}
