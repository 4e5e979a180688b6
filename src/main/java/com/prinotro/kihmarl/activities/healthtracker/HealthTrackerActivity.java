/*
 * Builds an expandable list of health tracker types from a JSON string kept in preferences.
 * initialiseUI parses that string into three parts: group names, a map from each group name to its
 * child names, and a flat list of child models. It hands all three to ExpandableListAdapter. Group
 * clicks are consumed so groups cannot be collapsed by tapping, and setActionBar replaces the
 * action bar with a custom header whose back icon closes the screen.
 */
package com.prinotro.kihmarl.activities.healthtracker;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.ExpandableListAdapter;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.TrackerTypeModel;
import com.prinotro.kihmarl.models.TrackerTypeParentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthTrackerActivity extends ActionBarActivity {
    /**
     * Holds one parent model per top-level JSON object, filled in parse order; it is not passed to
     * the adapter.
     */
    private ArrayList<TrackerTypeParentModel> trackerTypeParentModelArrayList;
    /**
     * Flat list of every child model from all groups, in parse order. For groups with 2 and 3
     * children it holds 5 entries: the first group's two, then the second group's three.
     */
    private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;
    /**
     * Holds the most recent model created by getTrackerModelValues; each call replaces it with a
     * new instance.
     */
    private TrackerTypeModel trackerTypeModel;
    private TrackerTypeParentModel trackerTypeParentModel;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    /**
     * Keyed by group name. If two groups share a TypeName they share one key, and the later
     * group's child list replaces the earlier one.
     */
    HashMap<String, List<String>> listDataChild;
    PreferenceManager preferenceManager;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthtracker);
        mActivity = this;

        initialiseUI();
        setActionBar();
    }


    private void initialiseUI(){
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // preparing list data
        trackerTypeParentModelArrayList=new ArrayList<TrackerTypeParentModel>();
        trackerTypeModelArrayList=new ArrayList<TrackerTypeModel>();
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.health_tool));

        // Expected to be a JSON array of objects, each with TrackerTypeId, TypeName and a
        // ChildType array whose objects carry the same id and name fields.
        String trackerList = PrefernceManager.getHealthTrackers(mActivity);
        try {
            JSONArray jsonArray = new JSONArray(trackerList);
            System.out.println("07102015:jsonArray" + jsonArray);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                // A new child list for each group. The map stores this same list object, so names
                // added later show up through it.
                List<String> childItems = new ArrayList<String>();
                jsonObject = jsonArray.getJSONObject(i);
                System.out.println("07102015:jsonObject" + jsonObject);
                trackerTypeParentModelArrayList.add(getTrackerParentModelValues(jsonObject));
                listDataHeader.add(jsonObject.optString("TypeName"));
                // getJSONArray throws if ChildType is missing or is not an array. That ends
                // parsing at this group, and every group and child already added stays in the
                // lists.
                JSONArray childType=jsonObject.getJSONArray("ChildType");
                System.out.println("07102015: JSONArray childType "+childType);
                for (int j=0;j<childType.length();j++)
                {
                    JSONObject object = childType.getJSONObject(j);
                    System.out.println("07102015: JSONObject object "+object);
                    childItems.add(object.optString("TypeName"));
                    trackerTypeModelArrayList.add(getTrackerModelValues(object));
                    // The put runs once per child with the same list, so a group with an empty
                    // ChildType never gets a map entry.
                    listDataChild.put(listDataHeader.get(i), childItems);

                }
            }
        } catch(Exception e) {
            // Any parse failure lands here, and the screen is still built from whatever was
            // collected before it.
            e.printStackTrace();

        }

        listAdapter = new ExpandableListAdapter(HealthTrackerActivity.this, listDataHeader, listDataChild,trackerTypeModelArrayList);
        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Groups 0 to 9 are expanded by fixed index, ten in all, whatever the number of groups
        // parsed.
        expListView.expandGroup(0);
        expListView.expandGroup(1);
        expListView.expandGroup(2);
        expListView.expandGroup(3);
        expListView.expandGroup(4);
        expListView.expandGroup(5);
        expListView.expandGroup(6);
        expListView.expandGroup(7);
        expListView.expandGroup(8);
        expListView.expandGroup(9);
        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // consume the click so groups stay expanded
                return true;
            }
        });
    }

    private TrackerTypeModel getTrackerModelValues(JSONObject jsonObject) {
        trackerTypeModel= new TrackerTypeModel();
        trackerTypeModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        // optString returns an empty string when a key is absent, so a child without TypeName or
        // TrackerTypeId gets empty fields instead of causing a failure.
        trackerTypeModel.setmTrackerName(jsonObject.optString("TypeName"));
        return trackerTypeModel;
    }

    private TrackerTypeParentModel getTrackerParentModelValues(JSONObject jsonObject) {
        trackerTypeParentModel= new TrackerTypeParentModel();
        trackerTypeParentModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeParentModel.setmTrackerName(jsonObject.optString("TypeName"));
        return trackerTypeParentModel;
    }

    public void setActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // The action bar title uses health_vitals, while the header inside the layout shows
        // health_tool.
        mTitleTextView.setText(getResources().getString(R.string.health_vitals));

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, with no result returned to the caller.
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
}
