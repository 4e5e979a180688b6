/*
 * Backs an expandable list of health tracker categories. Group rows show header strings from a
 * list, and child rows show the strings the map holds under each header, with an icon chosen by
 * group and child index. Tapping a child row looks up the tracker id whose name matches the row
 * text in a list of tracker models. It then starts the activity chosen by the same two indexes,
 * passing the id, the row text and, for activities that serve several rows, a TypeId string. Icons
 * and targets are tied to fixed positions, so the order of headers and children the caller
 * supplies must match the order the switch and if chains expect.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.healthtracker.blood.BloodActivity;
import com.prinotro.kihmarl.activities.healthtracker.bone.CAndPActivity;
import com.prinotro.kihmarl.activities.healthtracker.electrolyte.ElectrolyteActivity;
import com.prinotro.kihmarl.activities.healthtracker.fitness.ExerciseAndSleepActivity;
import com.prinotro.kihmarl.activities.healthtracker.fitness.HeightWeightAndWaistActivity;
import com.prinotro.kihmarl.activities.healthtracker.kidney.CreatineActivity;
import com.prinotro.kihmarl.activities.healthtracker.kidney.KidneyActivity;
import com.prinotro.kihmarl.activities.healthtracker.lipid.CholestrolActivity;
import com.prinotro.kihmarl.activities.healthtracker.liver.LiverActivity;
import com.prinotro.kihmarl.activities.healthtracker.lung.LungActivity;
import com.prinotro.kihmarl.activities.healthtracker.thyroid.ThyroidActivity;
import com.prinotro.kihmarl.activities.healthtracker.vitalsigns.BloodPressureActivity;
import com.prinotro.kihmarl.activities.healthtracker.vitalsigns.BloodSugarActivity;
import com.prinotro.kihmarl.activities.healthtracker.vitalsigns.OxygenLevelActivity;
import com.prinotro.kihmarl.activities.healthtracker.vitalsigns.PulseActivity;
import com.prinotro.kihmarl.activities.healthtracker.vitalsigns.RespiratoryActivity;
import com.prinotro.kihmarl.activities.healthtracker.vitalsigns.TemperatureActivity;
import com.prinotro.kihmarl.models.TrackerTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Serves as the context for getting the layout inflater and as the caller of startActivity for
	 * every tap.
	 */
	private Activity mActivity;
	/**
	 * Written by a click listener's name lookup and read straight after by the same listener. It
	 * is not reset between clicks, so when no tracker name matches the tapped text, the id from an
	 * earlier match is sent instead, or null before any match.
	 */
	private String trackerId;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;

	/**
	 * Searched in order by the click handler. The first model whose tracker name equals the row
	 * text, ignoring case, supplies the id.
	 */
	private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;

	/**
	 * Keeps the given collections by reference, so the adapter reads any later changes the caller
	 * makes to them. Every header in the list is expected to be a key in the map.
	 */
	public ExpandableListAdapter(Activity mActContext,
								 List<String> listDataHeader,
								 HashMap<String, List<String>> listChildData,
								 ArrayList<TrackerTypeModel> trackerTypeModelArrayList1) {
		mActivity = mActContext;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.trackerTypeModelArrayList=trackerTypeModelArrayList1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the header string at the group index and uses it as the map key. A header with
		// no map entry makes the second get throw NullPointerException, and an index past either
		// list throws IndexOutOfBoundsException.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the index within the group, so children of different groups share ids;
		// hasStableIds therefore reports false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		// The displayed text doubles as the key for the tracker id lookup in the click handler, so
		// it must match a model's tracker name up to case.
		final String childText = (String) getChild(groupPosition, childPosition);

		// A recycled row is reused as it is, so every view that depends on position must be set
		// again below. Anything not set keeps the state of the row's previous use.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mActivity
					.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.custom_healthtracker, null);
		}

		final TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);

		// Filled by the switch below. A child index outside the cases listed for its group leaves
		// it showing whatever background the recycled row last had.
		ImageView imgChildHealthTraker = (ImageView) convertView.findViewById(R.id.imgListIcon);
		ImageView status=(ImageView) convertView.findViewById(R.id.imgStatus);
		txtListChild.setText(childText);

		// Picks the icon by group index and then by child index. For example, group 4 with child 2
		// gets the creatine drawable, and a group index above 9 changes no icon at all.
		switch (groupPosition)
		{
			case 0: 
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.bloodpressure);
				}
				else if (childPosition==1) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.bloodsugar);
				}
				else if (childPosition==2) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.oxygenlevel);
				}
				else if (childPosition==3) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.pulse);
				}
				else if (childPosition==4) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.respiratoryrates);
				}
				else if (childPosition==5) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.temperature);
				}
				break;
			}
			case 1:
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.excercise);
				}
				else if (childPosition==1) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.height);
				}
				else if (childPosition==2) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.sleep);
				}
				else if (childPosition==3) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.waistmeasurement);
				}
				else if (childPosition==4) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.weight);
				}
				
				break;
			}
			case 2: 
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.calcium);
				}
				else if (childPosition==1) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.phosphate);
				}
				break;
			}
			case 3:
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.bicarbonate);
				}
				else if (childPosition==1) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.chloride);
				}
				else if (childPosition==2) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.pottassium);
				}
				else if (childPosition==3) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.sodium);
				}
				
				break;
			}
			case 4: 
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.twentyfourhrurineprotein);
				}
				else if (childPosition==1) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.bloodurinenitrogen);
				}
				else if (childPosition==2) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.creatine);
				}
				else if (childPosition==3) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.upcratio);
				}
				else if (childPosition==4) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.urea);
				}
				else if (childPosition==5) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.uricacidinblood);
				}
				
				break;
			}
			case 5: 
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.cholestrol);
				}
				break;
			}
			case 6: 
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.albumin);
				}
				else if (childPosition==1) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.alkalinephosphate);
				}
				else if (childPosition==2) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.bilirubin);
				}
				else if (childPosition==3) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.ggt);
				}
				else if (childPosition==4) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.sgot);
				}
				else if (childPosition==5) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.sgpt);
				}
				else if (childPosition==6) 
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.totalprotein);
				}
				
				break;
			}
			case 7: 
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.peakexpiratoryflow);
				}
				break;
			}
			case 8: 
			{
				if(childPosition==0)
				{
					imgChildHealthTraker.setBackgroundResource(R.drawable.thyroid);
				}
				break;
			}
			case 9: 
			{
				// Every blood test opens BloodActivity and shares its icon.
				imgChildHealthTraker.setBackgroundResource(R.drawable.blood);
				break;
			}
		}
		
		// Set on every bind, replacing the listener left from the row's previous use, so the
		// captured group, child and text always belong to the row now shown.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// The linear scan stops at the first case-insensitive name match. With duplicate
				// names the earlier model wins, and an empty list leaves trackerId unchanged.
				for(int i = 0 ; i < trackerTypeModelArrayList.size(); i++){

					if(trackerTypeModelArrayList.get(i).getmTrackerName().equalsIgnoreCase(childText)){
						trackerId=trackerTypeModelArrayList.get(i).getmTrackerId();
						break;
					}
				}

				// Each group is tested in its own if rather than an else-if, but groupPosition
				// holds one value, so at most one block runs. Within a group, a child index that
				// is not listed starts nothing.
				if(groupPosition==0)
				{
					if(childPosition==0)
					{
						System.out.println("05082015 Health Tracker ID:"+trackerId);
						Intent mIntent=new Intent(mActivity,BloodPressureActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						// trackname carries the label as shown, which was set from childText in
						// the same bind.
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else 	if(childPosition==1)
					{
						System.out.println("05082015 Health Tracker ID:"+trackerId);
						Intent mIntent=new Intent(mActivity,BloodSugarActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else 	if(childPosition==2)
					{
						System.out.println("05082015 Health Tracker ID:"+trackerId);
						Intent mIntent=new Intent(mActivity,OxygenLevelActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else 	if(childPosition==3)
					{
						System.out.println("05082015 Health Tracker ID:"+trackerId);
						Intent mIntent=new Intent(mActivity,PulseActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else 	if(childPosition==4)
					{
						System.out.println("05082015 Health Tracker ID:"+trackerId);
						Intent mIntent=new Intent(mActivity,RespiratoryActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else 	if(childPosition==5)
					{
						System.out.println("05082015 Health Tracker ID:"+trackerId);
						Intent mIntent=new Intent(mActivity,TemperatureActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				// Children 0 and 2 share ExerciseAndSleepActivity, and children 1, 3 and 4 share
				// HeightWeightAndWaistActivity. TypeId numbers each row within its target, so
				// child 3 sends HeightWeightAndWaistActivity the value 2 and child 4 sends 3.
				if(groupPosition==1)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,ExerciseAndSleepActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==1)
					{
						Intent mIntent=new Intent(mActivity,HeightWeightAndWaistActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==2)
					{
						Intent mIntent=new Intent(mActivity,ExerciseAndSleepActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==3)
					{
						Intent mIntent=new Intent(mActivity,HeightWeightAndWaistActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==4)
					{
						Intent mIntent=new Intent(mActivity,HeightWeightAndWaistActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				// Both children open CAndPActivity and are told apart only by TypeId 1 or 2.
				if(groupPosition==2)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,CAndPActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==1)
					{
						Intent mIntent=new Intent(mActivity,CAndPActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				// All four children open ElectrolyteActivity with a TypeId equal to the child
				// index plus one, written out case by case.
				if(groupPosition==3)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==1)
					{
						Intent mIntent=new Intent(mActivity,ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==2)
					{
						Intent mIntent=new Intent(mActivity,ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==3)
					{
						Intent mIntent=new Intent(mActivity,ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","4");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				// Child 2 goes to CreatineActivity without a TypeId. The other five go to
				// KidneyActivity numbered 1 to 5 in order, skipping child 2, so child 1 sends 2
				// and child 3 sends 3 rather than 4.
				if(groupPosition==4)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,KidneyActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==1)
					{
						Intent mIntent=new Intent(mActivity,KidneyActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==2)
					{
						Intent mIntent=new Intent(mActivity,CreatineActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==3)
					{
						Intent mIntent=new Intent(mActivity,KidneyActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==4)
					{
						Intent mIntent=new Intent(mActivity,KidneyActivity.class);
						mIntent.putExtra("TypeId","4");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==5)
					{
						Intent mIntent=new Intent(mActivity,KidneyActivity.class);
						mIntent.putExtra("TypeId","5");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				
				// Only child 0 is handled here, opening CholestrolActivity with TypeId 1.
				if(groupPosition==5)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,CholestrolActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				// All seven children map to LiverActivity with a TypeId running from 1 to 7, one
				// more than the child index.
				if(groupPosition==6)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,LiverActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==1)
					{
						Intent mIntent=new Intent(mActivity,LiverActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==2)
					{
						Intent mIntent=new Intent(mActivity,LiverActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==3)
					{
						Intent mIntent=new Intent(mActivity,LiverActivity.class);
						mIntent.putExtra("TypeId","4");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==4)
					{
						Intent mIntent=new Intent(mActivity,LiverActivity.class);
						mIntent.putExtra("TypeId","5");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==5)
					{
						Intent mIntent=new Intent(mActivity,LiverActivity.class);
						mIntent.putExtra("TypeId","6");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
					else if(childPosition==6)
					{
						Intent mIntent=new Intent(mActivity,LiverActivity.class);
						mIntent.putExtra("TypeId","7");
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				// LungActivity here and ThyroidActivity in the next group take no TypeId, and each
				// of these groups handles only its first child.
				if(groupPosition==7)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,LungActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				if(groupPosition==8)
				{
					if(childPosition==0)
					{
						Intent mIntent=new Intent(mActivity,ThyroidActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mIntent.putExtra("trackname",txtListChild.getText().toString());
						mActivity.startActivity(mIntent);
					}
				}
				// There is no child check, so any child index opens BloodActivity. TypeId is
				// computed as the index plus one, so the third child, index 2, sends 3.
				if(groupPosition==9)
				{
					Intent mIntent=new Intent(mActivity,BloodActivity.class);
					mIntent.putExtra("TypeId",String.valueOf(childPosition+1));
					mIntent.putExtra("TrackerId",trackerId);
					mIntent.putExtra("trackname",txtListChild.getText().toString());
					mActivity.startActivity(mIntent);
				}
			}
			
		});		
		// Returned whether freshly inflated or recycled, so the list can hand it back later for
		// another child of the same type.
		return convertView;
	}	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same lookup as getChild and fails the same way on a header missing from the
		// map. The size bounds the childPosition values the list passes to the other child
		// methods.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, so a header's id changes when headers before it are added or
		// removed.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Header rows only show text, so unlike child rows they need no icon or listener set on
		// each bind.
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mActivity
					.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// Passing null with BOLD gives the default typeface in its bold style. It is applied on
		// every bind, so recycled headers stay bold.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because group and child ids come from positions, which do not stay tied to the
		// same item when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports selectable. Taps are handled by the listener that getChildView sets
		// on each row.
		return true;
	}

	@Override
	public int getChildTypeCount() {
		// Reports one child view type per map entry, and the list keeps a separate recycle pool
		// for each type.
		return _listDataChild.size();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Uses the group index as the view type, so a recycled child view is only handed to rows
		// of the same group. The value must stay below getChildTypeCount; with ten headers and ten
		// map entries, types 0 to 9 fit.
		return groupPosition;
	}
}
