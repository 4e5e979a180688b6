/*
 * Shows one investigation read-only. The InvestigationsModel passed in the "model" intent extra
 * fills three text views: the investigation, its remark and its category name. The action bar gets
 * a custom header whose left icon closes the screen.
 */
package com.prinotro.kihmarl.activities.visithistory;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.models.InvestigationsModel;

public class InverstigationDetailView extends AppCompatActivity implements APIConstants, JsonTagConstants {


    private Activity mActivity;


    private TextView edtInverst;
    private TextView edtRemark;

    private TextView txtSearch;

    private InvestigationsModel investigationModel;
    private TextView mTitleTextView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewinverstigation);
        mActivity = this;

        // inti reads the intent first because setValues fills the views from investigationModel
        // right after they are looked up.
        inti();
        setActionBar();

    }


    public void inti() {
        getIntentValue();
        // The in-layout title gets the investigations label, while setActionBar sets the visit
        // details label in the action bar's own header.
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.txtInvestigations));
        edtInverst = (TextView) findViewById(R.id.edtInvers);
        edtRemark = (TextView) findViewById(R.id.edttxtRemark);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        setValues();
    }

    public void setValues() {
        edtInverst.setText(investigationModel.getMinvestigations());
        edtRemark.setText(investigationModel.getMremark());
        txtSearch.setText(investigationModel.getMcategoryName());
    }


    public void getIntentValue() {

        // The screen must be started with extras that hold a serializable InvestigationsModel
        // under "model". With no extras, getExtras returns null and this line throws. With the key
        // missing, the model is null and setValues throws instead.
        investigationModel = (InvestigationsModel) getIntent().getExtras().getSerializable("model");

    }


    /**
     * The title is blanked and the home and up views are switched off, so the inflated custom
     * header takes their place. Its left icon finishes the activity.
     */
    public void setActionBar() {

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.visit_details));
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
