/*
 * Shows the read-only details of one help-and-support entry passed in the launching intent under
 * the key "model": its title, its date shown as day/month/year, its message and the response.
 * onCreate binds the views first, fills them from the intent, then replaces the action bar with a
 * custom header. The OK button and the header's back arrow both just finish the activity.
 */
package com.prinotro.kihmarl.activities.feedback;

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

public class ViewFeedbackActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private TextView txtTitle;
    private TextView txtDate;
    private TextView txtHeading;
    private TextView edtDocResp;
    private TextView edtDesc;
    private FeedbackModel model;
    private Button btnOk;
    private TextView mTitleTextView;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_feedback);
        mActivity=this;
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    /**
     * The intent must carry extras, otherwise getExtras returns null and this throws. When a model
     * is present, its message and comment must be non-null because they are trimmed and compared.
     */
    private void getIntentData(){
        model=(FeedbackModel)getIntent().getExtras().getSerializable("model");
        if(model!=null){
            txtTitle.setText(model.getmTitle());
            txtDate.setText(Utils.dateFormatConversion(model.getmCreateTime(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));
            edtDesc.setText(model.getmMessage().trim());
            // A comment that arrives as the text "null" is shown as a blank response instead.
            if(model.getmComment().equals("null")){
                edtDocResp.setText("");
            }

            else{
                edtDocResp.setText(model.getmComment());
            }

        }
    }
    /**
     * Must run before getIntentData, which writes into the views looked up here.
     */
    private void initialiseUI(){
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        txtTitle=(TextView)findViewById(R.id.txtTitle);
        txtDate=(TextView)findViewById(R.id.txtDate);
        edtDocResp=(TextView)findViewById(R.id.etxtDocResp);
        edtDesc=(TextView)findViewById(R.id.etxtDesc);
        btnOk= (Button)findViewById(R.id.btnOk);
        mTitleTextView= (TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.details_helpandsupport));
        // Any touch on the scroll area hides the keyboard. Returning false lets the ScrollView
        // still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

    // actionbar back button
    public void setActionBar() {
        // Hides the default home and up controls so that only the inflated header shows, then sets
        // its own title text and a back arrow that finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.helpandsupport));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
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
}
