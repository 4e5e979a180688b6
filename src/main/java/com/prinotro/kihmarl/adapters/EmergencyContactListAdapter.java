/*
 * Fills RecordListAdapter's rows for emergency contacts. The contact's name is the title, and the
 * mobile number appears unchanged after the row_mobile label. A tap passes the contact to
 * EmergencyContactDetailActivity as the "model" extra.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.emergencycontact.EmergencyContactDetailActivity;
import com.prinotro.kihmarl.models.EmergencyContactModel;

import java.util.ArrayList;

/**
 * Lists the patient's emergency contacts. Tapping a row opens EmergencyContactDetailActivity.
 */
public class EmergencyContactListAdapter extends RecordListAdapter<EmergencyContactModel> {

    public EmergencyContactListAdapter(Activity activity, ArrayList<EmergencyContactModel> listItems) {
        super(activity, listItems, EmergencyContactDetailActivity.class, R.string.row_mobile);
    }

    @Override
    protected String name(EmergencyContactModel model) {
        return model.getmName();
    }

    @Override
    protected String value(EmergencyContactModel model) {
        return model.getmMobile();
    }
}
