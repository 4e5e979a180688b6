/*
 * Fills RecordListAdapter's rows for health conditions. The condition's name is the title, and its
 * status string appears unchanged after the row_status label. A tap passes the condition to
 * HealthConditionDetailActivity as the "model" extra.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.healthcondition.HealthConditionDetailActivity;
import com.prinotro.kihmarl.models.HealthConditionModel;

import java.util.ArrayList;

/**
 * Lists the patient's health conditions. Tapping a row opens HealthConditionDetailActivity.
 */
public class HealthConditionListAdapter extends RecordListAdapter<HealthConditionModel> {

    public HealthConditionListAdapter(Activity activity, ArrayList<HealthConditionModel> listItems) {
        super(activity, listItems, HealthConditionDetailActivity.class, R.string.row_status);
    }

    @Override
    protected String name(HealthConditionModel model) {
        return model.getmName();
    }

    @Override
    protected String value(HealthConditionModel model) {
        return model.getmStatus();
    }
}
