/*
 * Shows an editable form for one existing test report and sends the user's changes back to the
 * server. onCreate binds the views and reads the report model from the intent, then calls
 * getReportListApi, whose GET callback fills the fields and lists the attached file names. The
 * gallery and camera buttons both store the chosen picture in the shared bitmap field. The save
 * button checks connectivity and the four text fields, then editMedicalReportAPI posts them with
 * that bitmap as a Base64 PNG. initialiseUI must run before getReportListApi, because the request
 * needs the model's test id and the callback writes into the bound views.
 */
package com.prinotro.kihmarl.activities.testreport;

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
import android.support.v4.content.CursorLoader;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.adapters.PDFlistAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.ExifUtil;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalReportModel;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditTestReportActivity extends ActionBarActivity implements APIConstants,JsonTagConstants {

    private Activity mActivity;
	private EditText edtName, edtDate, edtNotes,edtResults;
	private ImageView imgDatePicker, imgGallery, imgCamera,imgImage;
	private Button btnSave;

	/**
	 * Set from the "model" intent extra; its test id selects the report in both the load and the
	 * edit requests.
	 */
	private MedicalReportModel model;
    private static final int CAMERA_REQUESTCODE = 1000;
	private static final int RESULT_LOAD_IMAGE = 1001;
	/**
	 * The picture to upload; stays null until a camera or gallery result arrives, or until save
	 * copies the ImageView's drawing cache.
	 */
	Bitmap bitmap;
    private TextView txtTestRportLabel;
    private TextView mTitleTextView1;

  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_testreport);
        mActivity = this;
  		initialiseUI();
        // Depends on initialiseUI having already assigned model and lvPdflist; reversing these two
        // calls would dereference null.
        getReportListApi();
        setActionBar();
  	}
	
	private void getIntentData() {
  		model = (MedicalReportModel) getIntent().getExtras().getSerializable("model");
  		if (model!=null) {
			edtName.setText(model.getmTestName());
			edtDate.setText(model.getmDate());
			edtResults.setText(model.getmResult());
			edtDate.setText(Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
			edtNotes.setText(model.getmNotes());

			System.out.println("15102015 Image:"+model.getmImage());
			byte[] encodeByte= Base64.decode(model.getmImage().toString(), Base64.DEFAULT);
			System.out.println("15102015 encodeByte:"+encodeByte.toString());
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

				System.out.println("15102015 bitmap:"+bitmap.toString());

				imgImage.setImageBitmap(bitmap);
			}catch (Exception e){
				System.out.println("15102015 Exception e:"+e.toString());
			}

		}
  	}

	private ScrollView scrollView;
  	/**
  	 * By using this method we will get the reference of all views
 	 */
   	private void initialiseUI(){
        // The activity must be started with a "model" extra, because getExtras() returns null when
        // the intent carries no extras and this line would then throw.
        model=(MedicalReportModel) getIntent().getExtras().getSerializable("model");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName=(EditText)findViewById(R.id.edtName);
        lvPdflist=(ListView)findViewById(R.id.testList);
        lvPdflist.setVisibility(View.VISIBLE);
        edtDate=(EditText)findViewById(R.id.edtDate);
        edtNotes=(EditText)findViewById(R.id.edtReason);
        edtResults=(EditText)findViewById(R.id.edtResults);
        imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
        imgGallery=(ImageView)findViewById(R.id.imgGallery);
        imgCamera=(ImageView)findViewById(R.id.imgCamera);
        imgImage=(ImageView)findViewById(R.id.imgImage);
        btnSave=(Button)findViewById(R.id.btnSave);
		txtTestRportLabel=(TextView)findViewById(R.id.txtTestRportLabel);
		txtTestRportLabel.setText(getResources().getString(R.string.edittestreport_label));
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);

        // Today's year, month and day seed the date picker built in onCreateDialog.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        imgDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	  	btnSave.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConnection(mActivity)) {
					// Saving needs a connection first, then all four fields non-blank after
					// trimming; a field holding only spaces counts as empty and shows the
					// validation toast instead.
					if (!(edtName.getText().toString().trim().equals(""))&&!(edtDate.getText().toString().trim().equals(""))
							&& !(edtResults.getText().toString().trim().equals(""))&& !(edtNotes.getText().toString().trim().equals(""))) {
						editMedicalReportAPI();
					}else{
					Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg),Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
				}
			}
		});
		imgGallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// The chosen image comes back to onActivityResult under RESULT_LOAD_IMAGE.
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		imgCamera.setOnClickListener(new View.OnClickListener() {
			   
			@Override
			public void onClick(View v) {
				
				// Without an EXTRA_OUTPUT uri, the camera app returns only a small thumbnail in
				// the "data" extra, and that thumbnail is what onActivityResult reads.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
				
			}
		});
		edtDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Returning false leaves the touch unconsumed, so the keyboard hides and the view still
		// scrolls.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});
  	}
	 /**
	  * Replaces the default action bar contents with the inflated custom header; its left image
	  * acts as a back button that hides the keyboard and closes this screen.
	  */
	 public void setActionBar() {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
			TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
			mTitleTextView.setText(getResources().getString(R.string.health_record));
			final ImageView imgView=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
			imgView.setBackgroundResource(R.drawable.back);
			imgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Utils.hideKeyBoard(mActivity);
					finish();
				}
			});
			getSupportActionBar().setCustomView(mCustomView);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
		}
	private Calendar calendar;
	private int year,  month,day;


	/**
	 * Id 999 builds a picker opened on today's date that reports back through myDateListener; any
	 * other id gets no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 999:
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view,
				int selectedYear, int selectedMonth, int selectedDay) {
			showDate(selectedYear, selectedMonth, selectedDay);
		}
	};

	/**
	 * Builds the date from the picker's values and shows it as dd/MM/yyyy. The month is
	 * zero-based, so (2015, 6, 5) is shown as 05/07/2015.
	 */
	private void showDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();
		// Clearing to the epoch first means the time fields come from that fixed instant rather
		// than the current time; only the date part is formatted.
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtDate.setText(sdf.format(date));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// A cancelled capture is ignored, so the previous picture and bitmap stay.
		if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
			 Bitmap photo = (Bitmap) data.getExtras().get("data"); 
			    imgImage.setImageBitmap(photo);
			    bitmap = photo;
		}
		else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			
			 String imagepath = getRealPathFromURI(selectedImage);

			if (imagepath != null) {
				decodeFile(imagepath);
			}
			    
		}
	}
	private void editMedicalReportAPI() {
		InternetManager internetManager = new InternetManager("https://api.example/api/Test/EditTestResult");
		// When nothing was picked from the gallery or the camera, the request sends whatever the
		// ImageView currently shows, or no picture (the stored one stays) when it shows none. A camera
		// result also sets the bitmap, so it is sent directly.
		if (bitmap==null && imgImage.getDrawable()!=null)
		{
			imgImage.buildDrawingCache();
			bitmap=imgImage.getDrawingCache();
		}
		
		// The displayed dd/MM/yyyy date is converted into the server's ISO-like pattern ending in
		// Z; a blank date would be sent as an empty string.
		String mdate="";
		if (!(edtDate.getText().toString().trim().equals(""))) {
			mdate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		System.out.println("17072015:Date:"+mdate);

		// name and value are parallel arrays, so entry i of each forms one form field. FileNumber
		// is always sent empty, and Image is empty when there is no bitmap.
		String[] name = new String[] { "TestResultId", "UserId", "TestName", "Date", "FileNumber", "Result", "Image", "Notes"};
		String[] value = new String[] { model.getmTestId(), PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString() ,
				mdate,"",edtResults.getText().toString(),bitmap==null ? "" : encodeToBase64(bitmap),edtNotes.getText().toString()};

		internetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			
			@Override
			public void responseSuccess(String response) {

				System.out.println("10072015:TestResult API Response::"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String mStatus = jsonObject.optString("Message");
					// Only a "Message" equal to Success, ignoring case, closes the screen; any
					// other message, or an unparsable response, shows an error toast and keeps the
					// form.
					if (mStatus.equalsIgnoreCase("Success"))
					{
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_successedit_msg), Toast.LENGTH_LONG).show();
						finish();
					}else {
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void responseFailure(String errorMsg) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
			}
		});
	}
	private void deleteReportsAPI() {
		InternetManager internetManager = new InternetManager("https://api.example/api/Test/DeleteTestResult?testResultId=" + model.getmTestId());

		String[] name = new String[] {""};
		String[] value = new String[] { ""};

		internetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String response) {
				System.out.println("23072015:delete API Response::" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String mStatus = jsonObject.optString("Message");
					if (mStatus.equalsIgnoreCase("Success")) {
						Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
						finish();
					}else {
						Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void responseFailure(String errorMsg) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Encodes the bitmap as PNG, which is lossless and ignores the quality argument, then as
	 * Base64. The DEFAULT flag wraps the text into lines, so the encoded string contains newlines.
	 */
	public static String encodeToBase64(Bitmap image){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);

		byte[] b = baos.toByteArray();
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}
	/**
	 * Looks up the file path in the DATA column for a content uri. It returns null when the query
	 * gives no cursor, the column is absent or there are no rows, and it closes the cursor once a
	 * cursor exists. loadInBackground is called directly, so the query runs on the calling thread.
	 */
	private String getRealPathFromURI(Uri contentUri) 
	{
	        String[] proj = { MediaStore.Images.Media.DATA };
	        CursorLoader loader = new CursorLoader(mActivity, contentUri, proj, null, null, null);
	        Cursor cursor = loader.loadInBackground();
	        if (cursor == null) {
	            return null;
	        }
	        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	        String result = null;
	        if (column_index >= 0 && cursor.moveToFirst()) {
	            result = cursor.getString(column_index);
	        }
	        cursor.close();
	        return result;
	}
	/**
	 * Decodes a gallery image at a reduced size, rotates it to match its EXIF orientation, then
	 * stores and shows it.
	 */
	public void decodeFile(String filePath) {
	    // Decode image size
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;
	    // This first pass reads only the dimensions into o and allocates no pixels.
	    BitmapFactory.decodeFile(filePath, o);

		int IMAGE_MAX_SIZE=1024;

	    // Find the correct scale value. It should be the power of 2.
	    int scale = 1;
	    int width_tmp = o.outWidth, height_tmp = o.outHeight;
	    // Halves both sides until each is below 1024, doubling the sample size each time. A
	    // 3000x2000 image goes to 1500x1000 at scale 2, then to 750x500 at scale 4, so it is
	    // decoded at about 750x500. If the bounds could not be read, outWidth is -1 and the loop
	    // stops at scale 1.
	    while (true) {
	        if (width_tmp < IMAGE_MAX_SIZE && height_tmp < IMAGE_MAX_SIZE) {
	            break;
	        }
	        width_tmp /= 2;
	        height_tmp /= 2;
	        scale *= 2;
	    }

	    // Decode with inSampleSize
	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	    o2.inSampleSize = scale;
	    Bitmap b1 = BitmapFactory.decodeFile(filePath, o2);
		Bitmap b;
		// Rotate according to EXIF
		b = ExifUtil.rotateBitmap(filePath, b1);
		// The rotated image replaces any earlier camera or gallery choice as the one to upload.
		bitmap=b;
	    imgImage.setImageBitmap(b);

	}


	/**
	 * Shows the attached file names; the adapter is rebuilt on every successful load.
	 */
	PDFlistAdapter pdFlistAdapter;
	ListView lvPdflist;


	/**
	 * This method loads the test report and its attached files
	 */
	private void getReportListApi() {
		// Fetches the report by the intent model's test id. The callback replaces both lists, and
		// getModelValues appends ResultFiles names to pdfModelArrayList, so that list must exist
		// first.
		InternetManager internetManager = new InternetManager("https://api.example/api/Test/TestResultView?testResultId=" + model.getmTestId());
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String response) {
				medicalReportModelArrayList = new ArrayList<MedicalReportModel>();
				pdfModelArrayList = new ArrayList<String>();
				System.out.println("Response:" + response);

				try {
					JSONObject reportJson = new JSONObject(response);
					// The list holds this single report; the fields below are refreshed from
					// element 0, which overwrites what the user has typed so far.
					medicalReportModelArrayList.add(getModelValues(reportJson));
					System.out.println("Response 111111:" + medicalReportModelArrayList.toString());
					edtName.setText(medicalReportModelArrayList.get(0).getmTestName());
					edtResults.setText(medicalReportModelArrayList.get(0).getmResult());
					edtDate.setText(Utils.dateFormatConversion(medicalReportModelArrayList.get(0).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
					edtNotes.setText(medicalReportModelArrayList.get(0).getmNotes());
					mTitleTextView1.setText(medicalReportModelArrayList.get(0).getmTestName());


					// The intent model's image name is added after the server's files unless it is
					// the literal text "null". A null value would throw here, and the catch shows
					// the error toast.
					if (!model.getmImage().equals("null")){
						pdfModelArrayList.add(model.getmImage());
					}
					pdFlistAdapter = new PDFlistAdapter(mActivity, pdfModelArrayList);
					lvPdflist.setAdapter(pdFlistAdapter);
					// Sizes the ListView to fit all its rows, so it does not scroll separately
					// inside the ScrollView.
					Utils.setListViewHeightBasedOnChildren(lvPdflist);

					lvPdflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										 @Override
										 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

											 // Names containing ".jpg" open in the in-app web view
											 // under the image base address; any other file opens
											 // in an external browser. Spaces are replaced with
											 // %20 so the name forms a valid URL path.
											 if (pdfModelArrayList.get(position).contains(".jpg")){
												 String image="https://api.example/Image/" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
												 System.out.println(image+" 21082016");
												 Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
												 intent.putExtra("mTitle", pdfModelArrayList.get(position));
												 intent.putExtra("url",image );
												 mActivity.startActivity(intent);
											 }else{
												 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.example/Assets/TestResult/" + pdfModelArrayList.get(position).replaceAll(" ", "%20")));
												 startActivity(browserIntent);
											 }

										 }
									 }

					);
				} catch (Exception e) {
					Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void responseFailure(String errorMsg) {
				Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * This method is used for getting the values from the respective JSONObject
	 */
	private MedicalReportModel medicalReportModel;
	/**
	 * Reset to new, empty lists on every successful load in getReportListApi.
	 */
	private ArrayList<MedicalReportModel> medicalReportModelArrayList;
	private ArrayList<String> pdfModelArrayList;

	/**
	 * Maps one report object into a new model. optString yields an empty string for missing keys.
	 * A missing or non-array ResultFiles throws, the exception is only logged, and any names
	 * already appended from the array stay in pdfModelArrayList.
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
			JSONArray jsonArray = jsonObject.getJSONArray("ResultFiles");
			for (int i = 0; i < jsonArray.length(); i++) {
				pdfModelArrayList.add(jsonArray.get(i).toString().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medicalReportModel;
	}

}
