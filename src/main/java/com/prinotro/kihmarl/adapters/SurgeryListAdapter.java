/*
 * Fills RecordListAdapter's rows for surgeries. The surgery's name is the title, and the surgery
 * date is shown after the row_surgery_date label. The date is converted from yyyy-MM-dd'T'HH:mm:ss
 * to dd/MM/yyyy, which drops the time of day.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.surgery.SurgeryDetailActivity;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.SurgeryModel;

import java.util.ArrayList;

/**
 * Lists the patient's recent surgeries. Tapping a row opens SurgeryDetailActivity.
 */
public class SurgeryListAdapter extends RecordListAdapter<SurgeryModel> {

    public SurgeryListAdapter(Activity activity, ArrayList<SurgeryModel> listItems) {
        super(activity, listItems, SurgeryDetailActivity.class, R.string.row_surgery_date);
    }

    @Override
    protected String name(SurgeryModel model) {
        return model.getmName();
    }

    @Override
    protected String value(SurgeryModel model) {
        return Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
    }
}
