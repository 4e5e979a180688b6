/*
 * Lists visit-history records as rows showing the visit purpose, the creation date and an icon
 * chosen from the record's creator type. Tapping a row packs that record into a Bundle and opens
 * the visit-history detail screen with it.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.visithistory.VisitHistory;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.models.VisitHistoryModel;

import java.util.ArrayList;

public class VisitHistoryAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;


    ArrayList<VisitHistoryModel> visitHistoryModelArrayList;

    public VisitHistoryAdapter(Activity context, ArrayList<VisitHistoryModel> list) {

        mContext = context;
        visitHistoryModelArrayList = list;
        mInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return visitHistoryModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return visitHistoryModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adaptervisityhistory, parent, false);

        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtDocName = (TextView) convertView.findViewById(R.id.txtDocName);
        TextView txtApptDate = (TextView) convertView.findViewById(R.id.txtApptDate);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        // The doctor-name field is hidden on every row.
        txtDocName.setVisibility(View.GONE);
        txtTitle.setText(visitHistoryModelArrayList.get(position).getVisitPurpose());
        txtApptDate.setText(visitHistoryModelArrayList.get(position).getCreatedDate());
        // A creator type id of "2" gets the call-centre icon and any other value the doctor icon;
        // the id must be non-null, since equals is called on it.
        if (visitHistoryModelArrayList.get(position).getCreatedTypeId().equals("2"))
            imgIcon.setImageResource(R.drawable.visitcallcentre);
        else
            imgIcon.setImageResource(R.drawable.visitdoctor);

        // A new listener is set on each bind, so a recycled view opens the record of the position
        // it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                // The record travels as a Serializable under the key "model", which the detail
                // screen must use to read it back.
                bundle.putSerializable("model", visitHistoryModelArrayList.get(position));

                Intent mIntent = new Intent(mContext, VisitHistory.class);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
