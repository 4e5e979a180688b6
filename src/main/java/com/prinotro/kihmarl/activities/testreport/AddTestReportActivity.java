/*
 * Collects a new test report (name, date, result, notes and an optional image) and posts it to the
 * server. The date comes from a date picker dialog limited to today or earlier. The image comes
 * from the camera thumbnail or from a gallery pick, which is downscaled, and the bitmap is kept in
 * a field until save, when it is Base64-encoded. Save checks connectivity and required fields,
 * then sends parallel name/value arrays through InternetManager. On success, and on back
 * navigation, it updates static flags on TestReportListActivity that the list screen reads.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.ExifUtil;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the Activity Class to add new Test result for the user
 * 
 */
public class AddTestReportActivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	/**
	 * Created in onCreate and handed to the DatePickerDialog in onCreateDialog, so onCreate must
	 * run before the dialog is first shown.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener;
	private Activity mActivity;

	private EditText edtName, edtDate, edtNotes, edtResults;
	private Calendar calendar;
	private ImageView imgCamera, imgDatePicker, imgGallery, imgImage;
	private TextView txtTestRportLabel;
	/**
	 * Initial date shown by the picker; month is 0-based as Calendar gives it, so January is 0.
	 */
	private int year, month, day;
	private Button btnSave;
	/**
	 * Image picked or captured; null means no image, which is sent as an empty string at save
	 * time.
	 */
	private Bitmap bitmap;
	private String encodedImage;
	/**
	 * The two request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int CAMERA_REQUESTCODE = 1000;
	private static final int RESULT_LOAD_IMAGE = 1001;
	ScrollView scrollView;
	RelativeLayout relUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testreportadd);

		// Kept so the anonymous listeners below can reach the activity as a Context.
		this.mActivity = this;
		initialiseUI();
		setActionBar();

		// Forwards the picked year, 0-based month and day to showDate, which formats them into
		// edtDate.
		myDateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
				// arg1 = year
				// arg2 = month
				// arg3 = day
				showDate(arg1, arg2, arg3);

			}
		};

	}

	/**
	 * Method to initialize the Variable and layout components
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
		relUpload = (RelativeLayout) findViewById(R.id.relUpload);
		relUpload.setVisibility(View.VISIBLE);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.health_new));

		txtTestRportLabel = (TextView) findViewById(R.id.txtTestRportLabel);
		txtTestRportLabel.setText(getResources().getString(
				R.string.testreport_label));

		// Captured once, so every time the picker opens it starts on the day the screen was
		// created, not on the last picked date.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Returning false hides the keyboard without consuming the touch, so the ScrollView still
		// scrolls.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});

		imgDatePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				// The id 999 must match the case in onCreateDialog, which builds the date picker.
				showDialog(999);
			}
		});

		/**
		 * Button click event for the save button it is to validate the input
		 * data's and call the add test results API
		 */
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Disabled at once to stop a second tap from sending the report twice; every
				// failure path below turns it back on, and success finishes the activity.
				btnSave.setClickable(false);

				if (Utils.checkInternetConnection(mActivity)) {
					// All four text fields must be non-blank after trimming; the image is
					// optional.
					if (!edtName.getText().toString().trim().equals("")
							&& !edtDate.getText().toString().trim().equals("")
							&& !edtResults.getText().toString().trim()
									.equals("")
							&& !edtNotes.getText().toString().trim().equals("")) {
						addMedicalReportAPI();
					} else {
						btnSave.setClickable(true);
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.tips_view_vacc_scdl_errormsg),
								Toast.LENGTH_LONG).show();
					}

				} else {
					btnSave.setClickable(true);
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}

			}
		});

		/**
		 * Event to navigate for select image from phone storage moves to Android
		 * default gallery
		 */
		((View) imgGallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Picks from external image storage; the result arrives in onActivityResult under
				// RESULT_LOAD_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(i, RESULT_LOAD_IMAGE);

			}
		});

		/**
		 * Event to navigate for select image from Camera App moves to Android
		 * default Camera
		 */
		((View) imgCamera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No output URI is given, so the camera returns only a small thumbnail bitmap in
				// the "data" extra.
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);

			}
		});
		edtDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				showDialog(999);
			}
		});
	}

	/**
	 * Method for the set default Actionbar View
	 */
	public void setActionBar() {
		// Setting Default HomeButton Functionality
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// Inflating Custom Home Screen
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.health_record));

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		ImageView imgRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out
						.println("20112015:TestReportListActivity.isTestReportListEmpty:"
								+ TestReportListActivity.isTestReportListEmpty);

				// The flag is a string, not a boolean. With "true" the list had no reports, so
				// isTestReportBackPressed is set for the list screen before finishing; any other
				// value leaves the activity open and only hides the keyboard.
				if (TestReportListActivity.isTestReportListEmpty
						.equals("false")) {
					System.out
							.println("20112015:TestReportListActivity.isTestReportListEmpty:"
									+ TestReportListActivity.isTestReportListEmpty);
					mActivity.finish();

				} else if (TestReportListActivity.isTestReportListEmpty
						.equals("true")) {
					System.out
							.println("20112015:TestReportListActivity.isTestReportListEmpty:"
									+ TestReportListActivity.isTestReportListEmpty);

					TestReportListActivity.isTestReportBackPressed = "true";
					mActivity.finish();
				}

				Utils.hideKeyBoard(mActivity);

			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/**
	 * Method for the select date from date picker, whose callback is
	 * myDateListener
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 999:
			// Opens on the stored year/month/day; the max date of now stops future dates from
			// being chosen in the picker.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					myDateListener, year, month, day);
			Calendar c = Calendar.getInstance();
			Date date = c.getTime();
			datePickerDialog.getDatePicker().setMaxDate(
					System.currentTimeMillis());
			return datePickerDialog;
		}
		return null;
	}

	/**
	 * Method for show the selected date into the Edit Text of date
	 * 
	 * @param year
	 *            , month , day of the Selected year, month and day
	 */
	@SuppressWarnings("deprecation")
	private void showDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();
		// Clears all fields first so the result doesn't carry the current hour and minute; only
		// year, month and day are set below, giving local midnight.
		cal.clear();
		// Month is 0-based, so a month argument of 0 is printed as 01 in the MM slot of
		// dd/MM/yyyy.
		cal.set(year, month, day);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// Compares local midnight of the chosen day with now, so today passes, while a future day
		// leaves the field unchanged.
		if (System.currentTimeMillis() > date.getTime()) {
			edtDate.setText(new StringBuilder().append(sdf.format(date)));
		}

	}

	/**
	 * Shows the photo taken (CAMERA_REQUESTCODE) or the gallery image picked (RESULT_LOAD_IMAGE).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
			// The camera thumbnail is used as is, without the downscaling applied to gallery
			// images.
			bitmap = (Bitmap) data.getExtras().get("data");
			imgImage.setImageBitmap(bitmap);

		} else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {

			Uri uri = data.getData();
			// The media DATA column may not yield a path for every content URI; in that case the
			// bytes are copied into the cache so decodeFile still gets a file path.
			String imagepath = getRealPathFromURI(uri);
			if (imagepath == null) {
				imagepath = copyToCache(uri);
			}
			// A null path here means both lookups failed, so the previous image, if any, is kept.
			if (imagepath != null) {
				decodeFile(imagepath);
			}

		}

	}

	/**
	 * Method for the call the add Test report API and call by validate then
	 * 
	 */
	private void addMedicalReportAPI() {
		// The response comes back through the listener below, and the save button stays disabled
		// until a failure callback re-enables it.
		InternetManager manager = new InternetManager("https://api.healthrecords.example/api/Test/TestReport");
		String bitmapImage = "";
		String diagnosedDate = "";

		if (!edtDate.getText().toString().trim().equals("")) {
			// Turns the dd/MM/yyyy text shown on screen into the yyyy-MM-dd'T'HH:mm:ss form sent
			// to the server.
			diagnosedDate = Utils.dateFormatConversion(edtDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
		}

		if (bitmap == null) {
			bitmapImage = "";

		} else {
			// Only done at save time, so picking several images in a row encodes just the last
			// one.
			bitmapImage = encodeToBase64(bitmap);
		}
		System.out.println("17072015:ba1:"+encodedImage);
		JSONObject obj = new JSONObject();
		try {

			obj.put("TestResultId", "");
			obj.put("UserId", PrefernceManager.getSignUpUserId(mActivity));
			obj.put("TestName", edtName.getText().toString());
			obj.put("Date", diagnosedDate);
			obj.put("FileNumber", "");
			obj.put("Result", edtResults.getText().toString());
			obj.put("Image", encodedImage);
			obj.put("Notes", edtNotes.getText().toString());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// These parallel arrays form the request body: name[i] is paired with value[i], so adding
		// or moving a field means editing both arrays at the same position.
		String name[] = { "TestResultId", "UserId", "TestName", "Date", "FileNumber",
				"Result", "Image", "Notes" };
		String value[] = { "", PrefernceManager.getSignUpUserId(mActivity),
				edtName.getText().toString(), diagnosedDate, "",
				edtResults.getText().toString(), bitmapImage,
				edtNotes.getText().toString() };

		manager.getResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						System.out
								.println("10072015:TestResult API Response::"
										+ successResponse);
						try {
							JSONObject obj = new JSONObject(successResponse);
							// Success is judged only by the Message field, compared without regard
							// to case; setting the flag to "false" tells the list screen a report
							// now exists.
							if (obj.optString("Message").equalsIgnoreCase(
									"Success")) {
								TestReportListActivity.isTestReportListEmpty = "false";

								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.testreport_success_msg),
										Toast.LENGTH_LONG).show();
								finish();
							} else {
								btnSave.setClickable(true);
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.allergy_error_msg),
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							// Reached when the response is not valid JSON or reading it throws.
							btnSave.setClickable(true);
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						// Transport-level failure reported by InternetManager; the button is
						// re-enabled so the user can retry.
						btnSave.setClickable(true);
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Method for the convert the image bitmap to base 64 string
	 * 
	 * @param image
	 *            bitmap of the selected /capture image
	 * 
	 * @return String of base 64 bitmap
	 * 
	 */

	public static String encodeToBase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect and the string size follows the
		// decoded bitmap size.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);

		byte[] b = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks in the output, and the server receives the string
		// with those breaks included.
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}

	/**
	 * Method for the convert the image content URI to image absolute File path
	 * 
	 */
	private String getRealPathFromURI(Uri contentUri) {
		// Asks the content provider for the file-system path column of the picked image.
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(mActivity, contentUri, proj,
				null, null, null);
		Cursor cursor = loader.loadInBackground();
		// A null cursor means the provider could not be queried, and the caller then falls back to
		// copyToCache.
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String result = cursor.getString(column_index);
		cursor.close();
		return result;
	}

	/**
	 * Copies the content behind the URI into a cache file and returns its path
	 */
	private String copyToCache(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			// The fixed file name means each new pick overwrites the previous cached copy.
			File file = new File(getCacheDir(), "picked_image");
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream; only the n bytes actually read are written each
			// pass.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Any I/O failure returns null, and onActivityResult then skips decoding.
			return null;
		}
	}
	/**
	 * Method for to resize the selected image size 1024 Px if large and set to
	 * bitmap of the captured /choosen image
	 */

	public void decodeFile(String filePath) {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds only the width and height are read into o, and no pixel memory
		// is allocated.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);

		// The new size we want to scale to
		final int REQUIRED_SIZE = 1024;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halves both sides until both are under 1024. For 3000x2000: 1500x1000 gives scale 2, and
		// since 1500 is still at least 1024, 750x500 gives scale 4, so the image is decoded at
		// about 750x500.
		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// inSampleSize makes the decoder skip pixels, so the full-size image is never loaded into
		// memory.
		o2.inSampleSize = scale;

		Bitmap tBmp = BitmapFactory.decodeFile(filePath, o2);

		// The decoded bitmap and its source path are passed to ExifUtil.rotateBitmap, and its
		// result becomes the bitmap that is stored and shown.
		tBmp = ExifUtil.rotateBitmap(filePath, tBmp);
		bitmap = tBmp;
		imgImage.setImageBitmap(tBmp);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity, and the flag handling below still
		// runs afterwards, mirroring the header back button.
		super.onBackPressed();
		
		System.out
				.println("20112015:TestReportListActivity.isTestReportListEmpty:"
						+ TestReportListActivity.isTestReportListEmpty);

		if (TestReportListActivity.isTestReportListEmpty.equals("false")) {
			System.out
					.println("20112015:TestReportListActivity.isTestReportListEmpty:"
							+ TestReportListActivity.isTestReportListEmpty);
			mActivity.finish();

		} else if (TestReportListActivity.isTestReportListEmpty
				.equals("true")) {
			System.out
					.println("20112015:TestReportListActivity.isTestReportListEmpty:"
							+ TestReportListActivity.isTestReportListEmpty);

			// Same rule as the header back button: an empty list gets isTestReportBackPressed set
			// so the list screen can react when this screen closes.
			TestReportListActivity.isTestReportBackPressed = "true";
			mActivity.finish();
		}
	}
}
