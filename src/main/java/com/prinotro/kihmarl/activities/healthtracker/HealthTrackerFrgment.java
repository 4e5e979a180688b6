/*
 * Fragment version of the tracker type screen. It inflates activity_healthtracker and parses the
 * trackers JSON from preferences into group names, a map from names to children and a flat list of
 * child models. It shows them in an ExpandableListView whose group clicks are swallowed.
 * onCreateView sets the root view and the host activity before initialiseUI, which depends on
 * both; with no action bar code, the header comes from the host.
 */
package com.prinotro.kihmarl.activities.healthtracker;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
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

public class HealthTrackerFrgment extends Fragment {
    private ArrayList<TrackerTypeParentModel> trackerTypeParentModelArrayList;
    private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;
    private TrackerTypeModel trackerTypeModel;
    private TrackerTypeParentModel trackerTypeParentModel;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    PreferenceManager preferenceManager;
    private Activity mActivity;
    /**
     * Every view lookup goes through this root, so it must be set before initialiseUI runs.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_healthtracker, container, false);
        mActivity = getActivity();
        initialiseUI();
        return mRootView;
    }


    private void initialiseUI(){
        expListView = (ExpandableListView) mRootView.findViewById(R.id.lvExp);
        // preparing list data
        trackerTypeParentModelArrayList=new ArrayList<TrackerTypeParentModel>();
        trackerTypeModelArrayList=new ArrayList<TrackerTypeModel>();
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.health_tool));

        // The host activity is the context both for reading preferences and for the adapter.
        String trackerList = PrefernceManager.getHealthTrackers(mActivity);
        try {
            JSONArray jsonArray = new JSONArray(trackerList);
            System.out.println("07102015:jsonArray" + jsonArray);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                List<String> childItems = new ArrayList<String>();
                // getJSONObject throws when an element is not an object, which ends the loop with
                // the earlier groups kept.
                jsonObject = jsonArray.getJSONObject(i);
                System.out.println("07102015:jsonObject" + jsonObject);
                trackerTypeParentModelArrayList.add(getTrackerParentModelValues(jsonObject));
                // listDataHeader.get(i) below finds this name because exactly one header is added
                // on each outer pass.
                listDataHeader.add(jsonObject.optString("TypeName"));
                JSONArray childType=jsonObject.getJSONArray("ChildType");
                System.out.println("07102015: JSONArray childType "+childType);
                for (int j=0;j<childType.length();j++)
                {
                    JSONObject object = childType.getJSONObject(j);
                    System.out.println("07102015: JSONObject object "+object);
                    // Names are appended to the same list object the map stores, so repeated puts
                    // just store that one list again. A group with no children never gets an
                    // entry.
                    childItems.add(object.optString("TypeName"));
                    // Child models from all groups go into one flat list in parse order; for
                    // example, groups with 2 and then 3 children give 5 entries.
                    trackerTypeModelArrayList.add(getTrackerModelValues(object));
                    listDataChild.put(listDataHeader.get(i), childItems);

                }
            }
        } catch(Exception e) {

        }

        listAdapter = new ExpandableListAdapter(mActivity, listDataHeader, listDataChild,trackerTypeModelArrayList);
        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Expands groups 0 through 9 by fixed index, whatever the number of groups read.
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
        // optString returns an empty string for a missing key, so incomplete entries still produce
        // a model.
        trackerTypeModel.setmTrackerName(jsonObject.optString("TypeName"));
        return trackerTypeModel;
    }

    private TrackerTypeParentModel getTrackerParentModelValues(JSONObject jsonObject) {
        // Each call also stores its new model in trackerTypeParentModel, so the field ends up
        // holding the last parent parsed.
        trackerTypeParentModel= new TrackerTypeParentModel();
        trackerTypeParentModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeParentModel.setmTrackerName(jsonObject.optString("TypeName"));
        return trackerTypeParentModel;
    }
}
