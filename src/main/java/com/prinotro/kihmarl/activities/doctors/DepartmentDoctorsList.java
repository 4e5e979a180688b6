/*
 * Lists the practitioners of one department, read from the local database. The department name
 * comes from the "departmentName" intent extra and sets the screen's header text. onCreate opens
 * MedienDB before initialiseUI, because initialiseUI queries it through getLaoctionLacalDB. That
 * method keeps only entries of type "Practitioner" and binds them to the list through
 * HomeDocotrsAdapter. onDestroy closes the database and releases the static search-bar reference.
 */
package com.prinotro.kihmarl.activities.doctors;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.HomeDocotrsAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HospitalLocationsModel;
import com.prinotro.kihmarl.models.TimeSloteModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDoctorsList extends ActionBarActivity implements APIConstants, JsonTagConstants {

    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it only while
     * it still belongs to this instance.
     */
    public static LinearLayout lnrSearch;
    public  TextView mTitleTextView;
    private String departmentName;
    private AutoCompleteTextView txtSearch;
    private ImageView imgSearch;
    private TextView txtLoadMore;
    private ListView lstMenus;
    private Activity mActivity;
    private HomeDocotrsAdapter doctorsAdapter;
    private ArrayList<String> searchStrings,searchDoctorsName;
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * Nothing in this class adds to this list, so the adapter always receives it empty.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList=new ArrayList<>();
    private MedienDB db;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        mActivity = this;
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();

    }

    private void initialiseUI() {
        ImageView pulllto= (ImageView)findViewById(R.id.pulltoRe);
        pulllto.setVisibility(View.GONE);
        // An exception here skips the rest of the setup without any message; the database load has
        // its own handler, which shows a toast.
        try {
            departmentName = getIntent().getStringExtra("departmentName");
            hospitalLocationsModelArrayList=new ArrayList<HospitalLocationsModel>();
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(departmentName);
            txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
            txtSearch.setHint(getResources().getString(R.string.searchdocotrs_hint));
            lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
            imgSearch = (ImageView) findViewById(R.id.imgSearch);
            lnrSearch.setVisibility(View.GONE);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            // If the extra was absent, departmentName is null and is passed to the query as it is.
            getLaoctionLacalDB(departmentName);
        } catch (Exception iException) {
        }

    }

    public void setActionBar() {

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        // This local variable shadows the field, so the field keeps pointing at the layout's
        // header text view set from the department name.
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_practitioner));

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The keyboard is hidden first so it does not stay open over the previous screen.
                Utils.hideKeyBoard(mActivity);
                DepartmentDoctorsList.this.finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    public void getLaoctionLacalDB(String tag) {
        try {
            // The lists are recreated on each call, so a repeated load replaces the earlier
            // results instead of appending to them.
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchStrings = new ArrayList<String>();
            searchDoctorsName = new ArrayList<String>();
            List<HospitalLocationsModel> cachedDoctors=db.getDoctorDepartment(tag);

            // On an empty result no adapter is set, so the list stays blank behind the toast.
            if (cachedDoctors.isEmpty()) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            } else {
                // keep only practitioners of this department
                for(HospitalLocationsModel doctor:cachedDoctors){
                    // The constant comes first so a null type is skipped rather than throwing; for
                    // cached types "Practitioner" and "Hospital", only the first entry is kept. If
                    // nothing matches, an empty list is bound and no toast is shown.
                    if("Practitioner".equals(doctor.getmType())){
                        hospitalLocationsModelArrayList.add(doctor);
                    }
                }
                setHospitalList();


            }

        } catch (Exception e) {
            // Any failure, whether in the query or in binding the adapter, shows the same no-data
            // toast as an empty result.
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    private void setHospitalList() {

        // A new adapter is built on each load and replaces whatever the list showed before.
        doctorsAdapter=new HomeDocotrsAdapter(mActivity,hospitalLocationsModelArrayList,
                timeSloteModelArrayList);
        lstMenus.setAdapter(doctorsAdapter);
    }

    @Override
    protected void onDestroy() {
        // The context check keeps a newer instance's search bar from being cleared when an older
        // instance is destroyed.
        if (lnrSearch != null && lnrSearch.getContext() == this) {
            lnrSearch = null;
        }
        // The database is closed here to pair with the open in onCreate, before the superclass
        // tears the activity down.
        db.close();
        super.onDestroy();
    }
}
