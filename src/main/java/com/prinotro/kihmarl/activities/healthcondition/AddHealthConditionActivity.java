/*
 * A form screen for adding one health condition: name, treated-by, notes, a diagnosis date and a
 * status from a spinner. Save first checks for a connection and that the four text fields are not
 * blank. It then posts parallel key and value arrays through InternetManager and closes when the
 * reply's message is "Success". The diagnosis date comes from a DatePickerDialog capped at the
 * current time and is shown as dd/MM/yyyy. The back image and the back key both read the shared
 * HealthConditionListActivity.isHCListEmpty flag to choose between simply finishing and returning
 * to HealthProfileActivity, and a successful save sets that flag to "false".
 */
package com.prinotro.kihmarl.activities.healthcondition;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HealthConditionModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddHealthConditionActivity extends ActionBarActivity implements APIConstants, View.OnClickListener, JsonTagConstants
{
    private Activity mActivity;
    private TextView txtHealthLabel;
    private EditText edtName;
    private EditText edtTreatedBy;
    private EditText edtNotes;
    private EditText edtDiagnosis;
    private ImageView imgDatePicker;
    private Spinner spnStatus;
    private Button btnSave;
    /**
     * year, month and day hold today's date from initialiseUI and seed the picker. month is
     * zero-based, as Calendar.MONTH gives it, so March is 2. Picking a date does not update these
     * fields.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    ScrollView scrollView;
    HealthConditionModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcondition);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /*
     * This method is used to initialise UI elements
     */
    private void initialiseUI()
    {
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        edtName = (EditText)findViewById(R.id.edtHealth);
        edtTreatedBy = (EditText)findViewById(R.id.edtTreatedBy);
        edtNotes = (EditText)findViewById(R.id.edtReason);
        edtDiagnosis = (EditText)findViewById(R.id.edtDiagnosis);

        imgDatePicker = (ImageView)findViewById(R.id.imgDatePicker);
        spnStatus = (Spinner)findViewById(R.id.spnStatus);
        btnSave = (Button)findViewById(R.id.btnSave);
        txtHealthLabel = (TextView)findViewById(R.id.txtHealthLabel);
        txtHealthLabel.setText(getResources().getString(R.string.health_label));
        // This header view lives in the activity's own layout, separate from the action bar view
        // built in setActionBar, and shows the new-condition title.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.new_condition));

        //Setting onclick listeners
        btnSave.setOnClickListener(this);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Prefills the diagnosis field with today's date. Today's local midnight is earlier than
        // now, so the date passes showDate's check and the field starts out filled.
        showDate(year, month, day);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,getResources().getStringArray(R.array.status));
        spnStatus.setAdapter(adapter);

        imgDatePicker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Utils.hideKeyBoard(mActivity);
                // 999 is the only id that onCreateDialog answers, so this opens the date picker.
                showDialog(999);
            }
        });
        // Tapping the diagnosis field opens the same picker as the image, so the date is set
        // through the picker rather than typed.
        edtDiagnosis.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /*
     * This method is used to set the action bar
     */
    public void setActionBar()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.health_conditions));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:" + HealthConditionListActivity.isHCListEmpty);
                // The flag is a String shared through HealthConditionListActivity. "false" simply
                // finishes, going back to the previous screen. "true" starts HealthProfileActivity
                // with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an instance of
                // it already in the stack. Any other value leaves this screen open and only hides
                // the keyboard.
                if(HealthConditionListActivity.isHCListEmpty.equals("false"))
                {
                    System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
                    finish();
                }else if(HealthConditionListActivity.isHCListEmpty.equals("true"))
                {
                    System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
                    Intent mIntent = new Intent(AddHealthConditionActivity.this, HealthProfileActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                }

                Utils.hideKeyBoard(mActivity);
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog datePickerDialog = null;
        if (id == 999) {
            datePickerDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar calendar = Calendar.getInstance();
            calendar.getTime();
            DatePicker dPicker = datePickerDialog.getDatePicker();
            // Capping the picker at the current time keeps future dates out; showDate checks the
            // same bound again.
            dPicker.setMaxDate(System.currentTimeMillis());
        }

        return datePickerDialog;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3)
        {
            // arg1 is the year, arg2 the zero-based month and arg3 the day, in the order showDate
            // takes them.
            showDate(arg1, arg2, arg3);
        }
    };

    /**
     * Writes the chosen date into the diagnosis field as dd/MM/yyyy; year 2015, month 2 and day 5
     * become 05/03/2015. If the date's local midnight is not earlier than now, nothing is written
     * and the field keeps its old text.
     */
    private void showDate(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        // Time fields are cleared instead of taken from the current time, so every picked date is
        // compared at local midnight.
        cal.clear();
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (System.currentTimeMillis() > date.getTime()){
            edtDiagnosis.setText(sdf.format(date));
        }
    }

    /*
    This method is used to adding HealthCondition API
     */
    private void addHealthConditionAPI()
    {
        InternetManager mManager = new InternetManager("https://api.healthapp.example/api/Settings/AddHealthCondition");
        String mDiagnosis="";
        // Blank text sends an empty DiagnosedOn. Otherwise the displayed dd/MM/yyyy text is
        // converted to the date pattern the request uses.
        if(!edtDiagnosis.getText().toString().trim().equals(""))
        {
            mDiagnosis = Utils.dateFormatConversion(edtDiagnosis.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        System.out.println("16122015:"+edtName.getTextSize());
        // key[i] pairs with value[i], so the two arrays must keep the same order and the same
        // length of ten. ConditionId, Year, Month and Day are sent as empty strings, and the user
        // id comes from the stored sign-up id.
        String key[] = {"ConditionId","Name","UserId","Year","Month","Day","DiagnosedOn","Status","TreatedBy","Notes"};
        String value[] = {"", edtName.getText().toString(), PrefernceManager.getSignUpUserId(mActivity), "", "", "", mDiagnosis, spnStatus.getSelectedItem().toString(), edtTreatedBy.getText().toString(), edtNotes.getText().toString()};
        mManager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener()
        {
            @Override
            public void responseSuccess(String successResponse)
            {
                System.out.println("10072015:API Response::" + successResponse);

                try
                {
                    JSONObject mObject = new JSONObject(successResponse);
                    // optString returns an empty string when Message is missing, which leads to
                    // the error toast like any text other than "Success". The match ignores case.
                    String mMessage = mObject.optString("Message");
                    if(mMessage.equalsIgnoreCase("Success"))
                    {
                        // Records in the shared flag that at least one condition now exists, for
                        // the screens that read it.
                        HealthConditionListActivity.isHCListEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception ex){
                    // A reply that is not valid JSON lands here and shows the same error as a
                    // message other than "Success".
                    Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse)
            {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v == btnSave)
        {
            // The connection is checked before the fields, so without a connection the common
            // error shows even when the form is incomplete.
            if (Utils.checkInternetConnection(mActivity))
            {
                // Each field is trimmed before the check, so text made only of spaces counts as
                // empty. The spinner's status is not checked here.
                if (!edtName.getText().toString().trim().equals("") && !edtTreatedBy.getText().toString().trim().equals("") && !edtNotes.getText().toString().trim().equals("") && !edtDiagnosis.getText().toString().trim().equals(""))
                {
                    addHealthConditionAPI();
                }
                else
                {
                    Toast.makeText(mActivity, getResources().getString(R.string.health_warningmsg), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity, so the check below only adds the
        // jump to HealthProfileActivity when the flag reads "true".
        super.onBackPressed();
        System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:" + HealthConditionListActivity.isHCListEmpty);
        if(HealthConditionListActivity.isHCListEmpty.equals("false"))
        {
            System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
            finish();
        }else if(HealthConditionListActivity.isHCListEmpty.equals("true"))
        {
            System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
            Intent mIntent = new Intent(AddHealthConditionActivity.this, HealthProfileActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        }
    }
}
