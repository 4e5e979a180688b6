/*
 * Renders the answer choices for the current question as buttons and drives the question flow
 * through static fields of the question screen. A tap hides that screen's tag grid, raises its
 * question counter and calls getConditionDB. Once the counter reaches 10, no further question is
 * asked. Otherwise the chosen answer is echoed into the chat, followed by a loading placeholder,
 * and one second later the symptom id and the choice id are appended to that screen's parallel
 * lists and the next question is requested with them.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;
import com.prinotro.kihmarl.models.InfermedicaModel;

import java.util.ArrayList;

public class InfermedicaItemAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<InfermedicaModel> infermedicaModelArrayList;
    private GridView relTags;
    static boolean isMine = false;
    public InfermedicaItemAdapter(Activity activity, ArrayList<InfermedicaModel> infermedicaModelArrayList) {
        mActivity = activity;
        this.infermedicaModelArrayList = infermedicaModelArrayList;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return infermedicaModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return infermedicaModelArrayList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_infermedicaitem,parent, false);
        }
        TextView btnName =  convertView.findViewById(R.id.btnName);
        btnName.setText(infermedicaModelArrayList.get(position).getmItemName());
        relTags= convertView.findViewById(R.id.reltags);
        btnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InfermedicaQuastionActivity.relTags.setVisibility(View.GONE);
                // The counter is raised before the check. Taps that bring it to 1 through 9
                // continue, and the tap that brings it from 9 to 10 stops the flow.
                InfermedicaQuastionActivity.qusCount=InfermedicaQuastionActivity.qusCount+1;
                InfermedicaQuastionActivity.getConditionDB();
                // At ten, the grid stays hidden and neither a chat message nor a request is sent.
                if(InfermedicaQuastionActivity.qusCount>=10){
                    InfermedicaQuastionActivity.relTags.setVisibility(View.GONE);
                }else {
                    InfermedicaQuastionActivity.sendChat(infermedicaModelArrayList.get(position).getmItemName());
                    // Placeholder message shown as a typing indicator
                    InfermedicaQuastionActivity.sendChat("012##");
                    // A Handler built without a Looper binds to the calling thread's looper, which
                    // is the main thread inside a click handler; the 1000 ms delay lets the
                    // placeholder appear before the request starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The symptom id and the choice id are appended together so both
                                // lists stay aligned by index when passed to getQuastionAPI.
                                InfermedicaQuastionActivity.symtomsid.add(InfermedicaQuastionActivity.symptomsID);
                                InfermedicaQuastionActivity.choice_id.add(infermedicaModelArrayList.get(position).getmItemID());
                                // Exceptions from these calls are caught and discarded, so a
                                // failure here does not reach the click handler.
                                InfermedicaQuastionActivity.getQuastionAPI(InfermedicaQuastionActivity.symtomsid, InfermedicaQuastionActivity.choice_id);
                            }catch (Exception e){

                            }
                        }
                    },1000);
                }


            }
        });
        return convertView;
    }

}
