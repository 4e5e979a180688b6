/*
 * Lists the history rows saved in the local database. onCreate opens the database before
 * initialiseUI, which reads the rows at once, and onDestroy closes it. An empty result, or any
 * exception while reading and binding, shows a no-data toast instead of the list.
 */
package com.prinotro.kihmarl.activities.infermedica;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.InfermedicaHistoryAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.InfermedicaModel;

import java.util.ArrayList;
import java.util.List;

public class InfermedicaHistoryActivity extends ActionBarActivity implements APIConstants,
        JsonTagConstants {
    private ArrayList<InfermedicaModel> historyModelArrayList;
    private InfermedicaHistoryAdapter adapter;
    public Activity mActivity;
    private ListView lvList;

    /**
     * Opened in onCreate and closed in onDestroy; getLocalHistory reads through it.
     */
    public MedienDB db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infermedicahistory);
        mActivity = this;
        db = new MedienDB(mActivity);
        db.open();

        initialiseUI();
        setActionBar();
    }

    public void initialiseUI() {
        TextView title_text = (TextView) findViewById(R.id.custom_header_title_text);
        // The layout header and the action-bar title both use header_log.
        title_text.setText(getResources().getString(R.string.header_log));

        lvList = (ListView) findViewById(R.id.lvList);

        getLocalHistory();
    }

    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);


        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.header_log));


        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);

        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only closes the screen; unlike the results screen's back image, no stored data
                // or question state is reset.
                finish();
                Utils.hideKeyBoard(mActivity);

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    public void getLocalHistory() {
        try {
            historyModelArrayList = new ArrayList<InfermedicaModel>();
            // Rows are copied one by one into a new list, so the adapter holds this list rather
            // than the one the database returned.
            List<InfermedicaModel> historyRows = db.getHistory();
            if (historyRows.isEmpty()) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            } else {

                for (InfermedicaModel historyRow : historyRows) {
                    historyModelArrayList.add(historyRow);
                }


                adapter = new InfermedicaHistoryAdapter(mActivity, historyModelArrayList);
                lvList.setAdapter(adapter);
                // This screen uses setListViewHeightBasedOnHeight, where the condition screens use
                // setListViewHeightBasedOnChildren.
                Utils.setListViewHeightBasedOnHeight(lvList);

            }
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

}
