/*
 * Shows one hospital's detail screen from values passed in the launching intent: name, banner
 * image, description, ER wait time, coordinates, phone and social links. onCreate opens the local
 * MedienDB, then inti finds the views, reads the extras through getIntentData and fills the screen
 * through setHospitalData. setActionBar runs last because it titles the bar with hospitalName,
 * which getIntentData sets. Icons for links that are absent are hidden. The rest open in
 * ShowWebviewLinks, or a send chooser for email. A grid adapter receives the id, coordinates,
 * phone and name, and onDestroy closes the database.
 */
package com.prinotro.kihmarl.activities.specialties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.medicalservice.MedicalServicesActivity;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.adapters.HospitalGridDetailAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;

public class HospitalDetailview extends ActionBarActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private GridView gridHospital;
    private TextView txtHeader;
    private TextView txtDescription;
    private ImageView imgHospialimage;
    private ProgressBar progressBar;
    private Button btnTime;
    private Button btnMedical;

    /**
     * Cell titles for the grid, read from the hospital_list string array and passed to the grid
     * adapter together with the icons.
     */
    private String[] arrayTitles;

    // Facebook Twitter Gplus email vimeo website
    private String mFacebookUrl, mGooglePlus, mTwitterUrl, mVimeo, mEmail, mWebsiteUrl;
    private ImageView ivFb, ivTwitter, ivGplus, ivEmail, ivVimeo, iv_weblik;
    private RelativeLayout relsocialnet;

    private HospitalGridDetailAdapter hospitalGridDetailAdapter;
    /**
     * All of these are filled from intent extras; getIntentData rewrites dec and time when they
     * hold the text "null".
     */
    private String hospitalid, hospitalName, hospitalImage, time, lat, longt, phone, dec;
    /**
     * Opened in onCreate and closed in onDestroy, so it stays open for the activity's whole
     * lifetime.
     */
    private MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hospitaldetailview);

        mActivity = this;
        db = new MedienDB(mActivity);
        db.open();

        // Must come after setContentView, because it looks up views in that layout.
        inti();

        // Runs after inti, whose getIntentData call sets the hospitalName shown in the bar.
        setActionBar();

    }

    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    public void inti() {
        arrayTitles = getResources().getStringArray(R.array.hospital_list);

        gridHospital = (GridView) findViewById(R.id.gridList);
        txtHeader = (TextView) findViewById(R.id.custom_header_title_text);
        txtDescription = (TextView) findViewById(R.id.txtDiscription);
        imgHospialimage = (ImageView) findViewById(R.id.imgBanner);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnTime = (Button) findViewById(R.id.btnTime);
        btnMedical = (Button) findViewById(R.id.btnMedicalservice);
        //social urls
        ivFb = (ImageView) findViewById(R.id.iv_fb);
        ivTwitter = (ImageView) findViewById(R.id.iv_twitter);
        ivGplus = (ImageView) findViewById(R.id.iv_gplus);
        ivEmail = (ImageView) findViewById(R.id.iv_mail);
        iv_weblik = (ImageView) findViewById(R.id.iv_weblik);
        ivVimeo = (ImageView) findViewById(R.id.iv_vime);
        relsocialnet = (RelativeLayout) findViewById(R.id.relsocialnet);


        // getIntentData must run before setHospitalData, which uses the id, name, image path,
        // coordinates and phone that it stores.
        getIntentData();

        setHospitalData();

    }

    public void setActionBar() {
        // The default title is blanked and the home affordances are turned off, so the custom view
        // below shows only the back icon and the hospital name.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(hospitalName);
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // The back icon just finishes this activity, which returns to whichever screen
                // launched it.
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    public void getIntentData() {
        // Every extra is read as a string; an extra the sender did not put yields null.
        hospitalid = getIntent().getStringExtra("id");
        hospitalName = getIntent().getStringExtra("hospitalName");
        hospitalImage = getIntent().getStringExtra("hospitalImage");
        time = getIntent().getStringExtra("time");
        lat = getIntent().getStringExtra("lat");
        longt = getIntent().getStringExtra("longt");
        phone = getIntent().getStringExtra("phone");
        dec = getIntent().getStringExtra("dec");

        mFacebookUrl = getIntent().getStringExtra("FacebookUrl");
        mGooglePlus = getIntent().getStringExtra("GooglePlus");
        mTwitterUrl = getIntent().getStringExtra("TwitterUrl");
        System.out.println("03032017 TwitterUrl in detail:::"+mTwitterUrl);
        mVimeo = getIntent().getStringExtra("Vimeo");
        mEmail = getIntent().getStringExtra("Email");
        mWebsiteUrl = getIntent().getStringExtra("WebsiteUrl");



        // An absent description arrives as the literal text "null" and is shown as empty text
        // instead.
        if (dec.equals("null")) {
            dec = "";
        }

        txtDescription.setText(dec);

        // An absent wait time arrives as "null" and becomes "0", so the button reads "ER Wait Time
        // 0 min"; a value of "15" reads "ER Wait Time 15 min".
        if (getIntent().getStringExtra("time").equals("null")) {
            time = "0";
        }

        btnTime.setText("ER Wait Time " + time + " min");


        // Show the social bar when a link is present, hide the icons without one
        if (!mFacebookUrl.equals("") && !mFacebookUrl.equals("null")) {
            // The bar is only ever made visible here and never hidden, so when no link is present
            // it keeps whatever visibility the layout gives it.
            relsocialnet.setVisibility(View.VISIBLE);
        } else {
            ivFb.setVisibility(View.GONE);
        }
        if (!mGooglePlus.equals("") && !mGooglePlus.equals("null")) {
            relsocialnet.setVisibility(View.VISIBLE);
        } else {
            ivGplus.setVisibility(View.GONE);
        }
        if (!mTwitterUrl.equals("") && !mTwitterUrl.equals("null")) {
            relsocialnet.setVisibility(View.VISIBLE);
        } else {
            ivTwitter.setVisibility(View.GONE);
        }
        if (!mVimeo.equals("") && !mVimeo.equals("null")) {
            relsocialnet.setVisibility(View.VISIBLE);
        } else {
            ivVimeo.setVisibility(View.GONE);
        }
        if (!mEmail.equals("") && !mEmail.equals("null")) {
            relsocialnet.setVisibility(View.VISIBLE);
        } else {
            ivEmail.setVisibility(View.GONE);
        }
        if (!mWebsiteUrl.equals("") && !mWebsiteUrl.equals("null")) {
            relsocialnet.setVisibility(View.VISIBLE);
        } else {
            iv_weblik.setVisibility(View.GONE);
        }

        // Listeners go on all six icons, including hidden ones, which cannot be tapped while
        // hidden.
        getSocialIconClick();


    }

    /**
     * Wires each social icon. Five open their link in ShowWebviewLinks with the hospital name, and
     * the email icon composes a mail instead.
     */
    public  void getSocialIconClick(){

        ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Web links open inside ShowWebviewLinks. It reads "mTitle" as a title code, and a
                // hospital name matches none, so the header shows the default title.
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("mTitle", hospitalName);
                intent.putExtra("url", mFacebookUrl);
                mActivity.startActivity(intent);

            }
        });

        iv_weblik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("mTitle",hospitalName);
                intent.putExtra("url", mWebsiteUrl);
                mActivity.startActivity(intent);
            }
        });
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("url", mTwitterUrl);
                intent.putExtra("mTitle", hospitalName);
                mActivity.startActivity(intent);
            }
        });
        ivGplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("url", mGooglePlus);
                intent.putExtra("mTitle", hospitalName);
                mActivity.startActivity(intent);
            }
        });
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email goes through ACTION_SEND, with the address as a one-element EXTRA_EMAIL
                // array and an empty subject and body; the chooser lets the user pick a mail app.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mEmail});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                mActivity.startActivity(Intent.createChooser(intent, ""));
            }
        });
        ivVimeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("url", mVimeo);
                intent.putExtra("mTitle", hospitalName);
                mActivity.startActivity(intent);
            }
        });

    }

    private void setGrid() {

        // Four icons are passed alongside arrayTitles to build the cells.
        int gridIcons[] = {
                R.drawable.hp_location,
                R.drawable.hp_doctors,
                R.drawable.hp_speciality,
                R.drawable.hp_contact};

        // The adapter also receives the hospital's id, coordinates, phone and name, so its cells
        // can act on this hospital without reading the intent again.
        hospitalGridDetailAdapter = new HospitalGridDetailAdapter(mActivity, arrayTitles, gridIcons,hospitalid,lat,longt,phone,hospitalName);
        gridHospital.setAdapter(hospitalGridDetailAdapter);
    }

    public void setHospitalData() {

        txtHeader.setText(hospitalName);
        // The banner path is appended to a fixed base address and loaded, with the progress bar
        // shown while it loads.
        Utils.setImageBIGFromUrl(mActivity, "https://hospital-portal.example/" + hospitalImage, imgHospialimage, progressBar);
        setGrid();

        // The medical services screen gets this hospital's id so it can show that hospital's
        // services.
        btnMedical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, MedicalServicesActivity.class);

                mIntent.putExtra("hospitalId", hospitalid);
                // The name extra is the fixed text "Home", not hospitalName.
                mIntent.putExtra("hospitalName", "Home");

                startActivity(mIntent);
            }
        });


    }
}
