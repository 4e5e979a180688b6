/*
 * Lets the user pick provider tags and then starts a provider lookup around the device's position.
 * onCreate saves the current coordinates to preferences and then fetches the active tag list. That
 * fetch's success callback builds parallel name and id lists and attaches them to the autocomplete
 * field. Choosing a suggestion, or typing an exact tag name and pressing Done, replaces the shared
 * static values/valuesid lists with that tag and shows it in the grid; the static delete removes
 * entries by index. The lookup button sends the seek bar distance, the saved coordinates and the
 * selected ids, and opens ProviderlocationActivity when results come back.
 */
package com.prinotro.kihmarl.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.ProviderTagGridAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ProviderLookupModel;
import com.prinotro.kihmarl.models.ProviderLookupTagModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderTagActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    /**
     * values and valuesid are parallel lists: index i of values holds the name of the tag whose id
     * is at index i of valuesid. The grid shows values and the lookup sends valuesid. Both are
     * static so that delete can reach them without an instance.
     */
    public static ArrayList<String> values;
    public static ArrayList<String> valuesid;
    public static ArrayList<ProviderLookupTagModel> providerModelArrayList1;
    public static ProviderTagGridAdapter providerTagGridAdapter;
    public static GridView grid;
    /**
     * Set to the most recently created instance; the static delete and all the callbacks use it as
     * their context.
     */
    public static Activity mActivity;
    MedienDB db;
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    private ProviderLookupModel hospitalLocationsModel;
    private ArrayList<String> tagsArray;
    private String tagsName;
    private AutoCompleteTextView txtSearch;
    /**
     * Distance in km taken from the seek bar. It starts at 10 until the bar moves, and it is the
     * value the lookup sends.
     */
    private int progressChanged = 10;
    private int position;
    private SeekBar distanceControl;
    /**
     * Overwritten from progressChanged on every lookup, so this initial value is never sent.
     */
    private String strDistance = "5000";
    private TextView progresscount, progresscount1;
    private Button btnLookup, btnSkip;
    private TextView mTitleTextView;
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private ArrayList<ProviderLookupTagModel> providerModelArrayList;
    private ProviderLookupTagModel providerLookupTagModel;
    /**
     * searchStrings and serachid are filled from the tag response in the same order, so a single
     * index gives both a tag's name and its id.
     */
    private ArrayList<String> searchStrings;
    private ArrayList<String> serachid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providertag);
        // Must be set before getCureentLoation and getTagAPI, which pass mActivity to their
        // helpers.
        mActivity = this;
        tagsName = getIntent().getStringExtra("tag");
        initialiseUI();
        setActionBar();

        // Opened here and closed in onDestroy.
        db = new MedienDB(this);
        db.open();

        // Coordinates are saved before anything else, so a later lookup can read them. The tag
        // fetch fills the search field only when its callback runs.
        getCureentLoation();
        getTagAPI();

    }


    private void initialiseUI() {
        progresscount = (TextView) findViewById(R.id.progresscount);
        progresscount1 = (TextView) findViewById(R.id.progresscount1);

        btnLookup = (Button) findViewById(R.id.btnLookup);
        btnSkip = (Button) findViewById(R.id.btnSkip);

        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.providerlookupheader));

        distanceControl = (SeekBar) findViewById(R.id.volume_bar);
        grid = (GridView) findViewById(R.id.grid);

        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        txtSearch.setText("");

        // The lists start empty rather than null. A lookup with nothing picked therefore sends an
        // empty tagIds value, since "[]" loses its brackets.
        providerModelArrayList1 = new ArrayList<>();
        values = new ArrayList<String>();
        valuesid = new ArrayList<String>();
        tagsArray = new ArrayList<>();

        try {
            distanceControl.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        // Progress is read as whole kilometres. For example, dragging to 25 shows
                        // "25Km", and a later lookup sends distance=25.
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            progressChanged = progress;
                            progresscount1.setText(String.valueOf(progress) + "Km");
                        }
                    }
            );
        } catch (Exception e) {

        }


        // The lookup runs only when Utils reports a connection; otherwise the common error message
        // is shown as a toast.
        btnLookup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utils.checkInternetConnection(mActivity)) {
                        getLocationsApiPrfernce();
                    } else {
                        Toast.makeText(mActivity, ProviderTagActivity.this.getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
    }

    /**
     * Called only from the tag fetch callback, after searchStrings and serachid are filled. Until
     * then the field has no suggestions.
     */
    private void setAutoSerach() {

        // Rows get alternating backgrounds based on whether their position is odd or even.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, searchStrings) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (position % 2 == 1) {
                    view.setBackgroundColor(Color.parseColor("#EDF3F9"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#EFF0F1"));
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A threshold of 1 makes suggestions appear after one typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);

        // A click discards earlier picks: both lists are recreated and hold only the tag whose
        // name equals the field text. If several names match, each is added and the grid is
        // rebuilt each time, leaving position on the last match.
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                values = new ArrayList<String>();
                valuesid = new ArrayList<String>();

                txtSearch.showDropDown();
                for (int i = 0; i < searchStrings.size(); i++) {
                    if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                        position = i;
                        values.add(searchStrings.get(position));
                        valuesid.add(serachid.get(position));
                        setGridAdapter(values);

                    }

                }


                Utils.hideKeyBoard(mActivity);

            }

        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                // Only the Done action acts; any other action just shows the dropdown. Returning
                // false leaves the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only a tag whose name equals the text exactly is picked; other text picks
                    // none and says so.
                    if (!txtSearch.getText().toString().equals("")) {
                        // -1 means no match. The loop keeps the last exact match. Because
                        // getModelValues lowercases tag names, typing "Cardiology" finds nothing
                        // while "cardiology" can match.
                        position = -1;
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                                position = i;
                            }

                        }
                        if (position >= 0) {
                            serchKey(txtSearch.getText().toString(), position);
                        } else {
                            Toast.makeText(mActivity, ProviderTagActivity.this.getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
                        }

                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, ProviderTagActivity.this.getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });


    }


    /**
     * Fetches the active tags once per onCreate. Each array element becomes a model, and then
     * names and ids are copied into the search lists in the same order before the adapter is
     * attached. An empty array shows the no-data toast. Failure responses and parse exceptions are
     * ignored, which leaves the field without suggestions.
     */
    public void getTagAPI() {
        try {
            InternetManager mInternetManager = new InternetManager("https://provider-api.example/api/DoctorTag/ActiveList");
            mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

                @Override
                public void responseSuccess(String successResponse) {
                    // These lists are recreated here, so suggestions come only from this response.
                    providerModelArrayList = new ArrayList<ProviderLookupTagModel>();
                    searchStrings = new ArrayList<String>();
                    serachid = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                providerModelArrayList.add(getModelValues(jsonObject));

                            }
                            for (int i = 0; i < providerModelArrayList.size(); i++) {
                                searchStrings.add(providerModelArrayList.get(i).getmTagName().toString());
                                serachid.add(providerModelArrayList.get(i).getmDoctorTagId().toString());
                            }

                            setAutoSerach();
                        } else {
                            Toast.makeText(mActivity, ProviderTagActivity.this.getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                @Override
                public void responseFailure(String failureResponse) {

                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * optString gives an empty string for a missing key instead of throwing. The model is kept in
     * a field and returned, so each call replaces the field with a new object, and the caller's
     * list holds a distinct model per element.
     */
    private ProviderLookupTagModel getModelValues(JSONObject jsonObject) {
        try {

            providerLookupTagModel = new ProviderLookupTagModel();
            providerLookupTagModel.setmDoctorTagId(jsonObject.optString("DoctorTagId"));
            providerLookupTagModel.setmTagName(jsonObject.optString("TagName").toLowerCase());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return providerLookupTagModel;
    }

    /**
     * Relies on the position field, set by the caller, to put that tag's name back into the search
     * field. The adapter is rebuilt over the given list each time rather than updated.
     */
    public  void setGridAdapter(ArrayList<String> values) {
        txtSearch.setText(searchStrings.get(position));
        grid.setVisibility(View.VISIBLE);
        providerTagGridAdapter = new ProviderTagGridAdapter(mActivity, values);
        grid.setAdapter(providerTagGridAdapter);
        Utils.setGridViewHeightBasedOnChildren(grid, 2);
    }

    /**
     * Removes index pos from both parallel lists so they stay aligned, hides the grid once no ids
     * remain, and rebuilds the adapter over the shortened values. pos must be a valid index in
     * both lists.
     */
    public static void delete(int pos) {
        values.remove(pos);
        valuesid.remove(pos);

        if(valuesid.isEmpty()) {
            grid.setVisibility(View.GONE);
        }else{
            grid.setVisibility(View.VISIBLE);
        }

        providerTagGridAdapter = new ProviderTagGridAdapter(mActivity, values);
        grid.setAdapter(providerTagGridAdapter);
    }

    /**
     * Replaces the default title with a custom header whose left image behaves like Skip: it hides
     * the keyboard and finishes the screen.
     */
    public void setActionBar() {

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.providerlookupheader));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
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

    /**
     * Selects only the tag at position, clearing any earlier picks, the same way a suggestion
     * click does.
     */
    public void serchKey(String valu, int position) {
        values = new ArrayList<String>();
        valuesid = new ArrayList<String>();
        txtSearch.setText(searchStrings.get(position));

        values.add(searchStrings.get(position));
        valuesid.add(serachid.get(position));
        setGridAdapter(values);

    }

    /**
     * Builds the query from progressChanged, the coordinates saved by getCureentLoation, and the
     * selected ids. valuesid.toString() gives "[4, 9]"; stripping the brackets and all whitespace
     * yields tagIds=4,9.
     */
    public void getLocationsApiPrfernce() {
        System.out.println("06092016 API call");
        try {
            strDistance = String.valueOf(progressChanged);
            String tagsvalues = valuesid.toString().replace("[", "").replace("]", "");
            System.out.println(tagsvalues + "values 1022017");
            InternetManager mInternetManager = new InternetManager("https://provider-api.example/api/Doctor/LookUp?distance=" + strDistance + "&lat=" + PrefernceManager.getaData(mActivity, "providerlatitude") + "&lng=" + PrefernceManager.getaData(mActivity, "providerlongitude") + "&tagIds=" + tagsvalues.replaceAll("\\s+", ""));
            mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

                @Override
                public void responseSuccess(String successResponse) {
                    hospitalLocationsModelArrayList = new ArrayList<ProviderLookupModel>();
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        if (jsonArray.length() > 0) {
                            // Only the tag ids and the distance go to the next screen as extras;
                            // the response itself is not passed along.
                            Intent mIntent = new Intent(mActivity, ProviderlocationActivity.class);
                            mIntent.putStringArrayListExtra("tags", valuesid);
                            mIntent.putExtra("distance", String.valueOf(progressChanged));
                            startActivity(mIntent);
                        } else {
                            Toast.makeText(mActivity, ProviderTagActivity.this.getResources().getString(R.string.provider_mdg), Toast.LENGTH_LONG).show();
                        }
                        // The selection is reset after any parsed response. The lists are
                        // reassigned rather than cleared, so the list already placed in the intent
                        // keeps its ids.
                        txtSearch.setText("");
                        valuesid = new ArrayList<String>();
                        values = new ArrayList<String>();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void responseFailure(String failureResponse) {

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * When a location is available, both coordinates are stored as strings under the keys the
     * lookup reads. Otherwise the settings alert is shown and the stored values stay as they were
     * last saved.
     */
    public void getCureentLoation() {
        GPSTracker gps = new GPSTracker(mActivity);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude(); // returns latitude
            longitude = gps.getLongitude(); // returns longitude
            PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(latitude));
            PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(longitude));
        } else {
            gps.showSettingsAlert();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the superclass tears down the activity.
        db.close();
        super.onDestroy();
    }


}
