/*
 * Shows the details of one question passed in the starting intent: its title, creation date,
 * message and the pharmacist's reply. The OK button and the header back icon both close the
 * screen. onCreate binds the views before reading the intent, so the text views exist when they
 * are filled.
 */
package com.prinotro.kihmarl.activities.askpharmacist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.FeedbackModel;

public class ViewAskPharmacistActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private Button btnOk;
    private TextView txtHeading, txtDate,txtTitle;
    private TextView edtDesc, edtDocResp;
    private FeedbackModel model;
    private TextView mTitleTextView;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpharmacist);
        mActivity = this;
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {

        // Expects the extras to hold a FeedbackModel under the key "model", stored as a
        // Serializable; if the model is null, every field is left empty.
        model = (FeedbackModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            txtTitle.setText(model.getmTitle());
            // The stored time uses a year-month-day pattern with a T-separated time of day; it is
            // shown as day/month/year, and the time is dropped.
            txtDate.setText(Utils.dateFormatConversion(model.getmCreateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            edtDesc.setText(model.getmMessage().trim());
            // A JSON null read through org.json's optString arrives as the text "null", so that
            // value shows an empty reply instead of the word.
            if (model.getmComment().equals("null")) {
                edtDocResp.setText("");
            } else {
                edtDocResp.setText(model.getmComment());
            }
        }
    }

    private void initialiseUI() {
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        edtDocResp = (TextView) findViewById(R.id.etxtDocResp);
        edtDesc = (TextView) findViewById(R.id.etxtDesc);
        btnOk = (Button) findViewById(R.id.btnOk);
        // This title view belongs to the activity layout; setActionBar sets a separate title in
        // the inflated header.
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.detailaskpharmacist));

        // Any touch on the scroll view hides the soft keyboard; returning false lets the scroll
        // view still handle the touch, so scrolling keeps working.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // inflate the custom action bar
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.detailaskpharmacist));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        // Hides the keyboard first, as the scroll view touch does, then closes the screen.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
}
