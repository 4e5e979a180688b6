/*
 * Shows the stored conditions whose probability reaches a cut-off, as the results screen of the
 * symptom questions. onCreate opens the local database first, because initialiseUI reads the
 * conditions from it at once, and onDestroy closes it. Leaving the screen, by the header back
 * image or the system back key, clears the stored conditions. It also resets the static question
 * state held on InfermedicaQuastionActivity, so a new round of questions starts from its first
 * question.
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

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.InfermedicaConditionAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.InfermedicaModel;

import java.util.ArrayList;
import java.util.List;

public class InfermedicaConditionActivity extends ActionBarActivity implements APIConstants,
        JsonTagConstants {
    /**
     * Filtered rows handed to the adapter; a new list is built on each getConditionDB call.
     */
    private ArrayList<InfermedicaModel> conditionsModelArrayList;
    private InfermedicaConditionAdapter adapter;
    public Activity mActivity;
    private ListView lvList;

    public MedienDB db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infermedicacondition);
        mActivity = this;
        // Opened here and closed in onDestroy; getConditionDB and both back paths use this one
        // connection.
        db = new MedienDB(mActivity);
        db.open();

        initialiseUI();
        setActionBar();
    }

    public void initialiseUI() {
        TextView title_text = (TextView) findViewById(R.id.custom_header_title_text);
        title_text.setText(getResources().getString(R.string.con_result));

        lvList = (ListView) findViewById(R.id.lvList);

        getConditionDB();
    }

    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);


        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.con_result));


        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);

        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same reset as onBackPressed: stored conditions are dropped and the question
                // screen's static counter, flag, chat list and isMine go back to their starting
                // values.
                db.clearConditions();
                InfermedicaQuastionActivity.qusCount = 0;
                InfermedicaQuastionActivity.flag = "0";
                InfermedicaQuastionActivity.chatMessages.clear();
                InfermedicaQuastionActivity.isMine = true;
                finish();
                Utils.hideKeyBoard(mActivity);

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    public void getConditionDB() {

        conditionsModelArrayList = new ArrayList<InfermedicaModel>();
        List<InfermedicaModel> conditions = db.getConditions();
        // With no stored conditions no adapter is set, so the list stays empty.
        if (!conditions.isEmpty()) {

            // keep only conditions with a probability of at least 20 %
            for (InfermedicaModel condition : conditions) {
                Double value;
                Double percent;
                // The probability is held as text; text that is not a number makes Double.valueOf
                // throw NumberFormatException.
                value = Double.valueOf(condition.getmConditionprobability());
                percent = value * 100;
                // intValue truncates, so 0.199 gives 19.9, then 19, and is dropped, while 0.25
                // gives 25 and is kept.
                int intValue = percent.intValue();
                if (intValue >= 20) {
                    conditionsModelArrayList.add(condition);
                }

            }

            adapter = new InfermedicaConditionAdapter(mActivity, conditionsModelArrayList);
            lvList.setAdapter(adapter);
            // Called only after setAdapter, so the helper works on the filtered rows.
            Utils.setListViewHeightBasedOnChildren(lvList);

        }

    }

    @Override
    public void onBackPressed() {
        // The reset below still runs after the super call, since finishing the activity does not
        // end this method.
        super.onBackPressed();
        db.clearConditions();
        InfermedicaQuastionActivity.qusCount = 0;
        InfermedicaQuastionActivity.flag = "0";
        InfermedicaQuastionActivity.chatMessages.clear();
        InfermedicaQuastionActivity.isMine = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

}
