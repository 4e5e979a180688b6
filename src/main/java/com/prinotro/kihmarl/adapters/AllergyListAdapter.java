/*
 * Fills RecordListAdapter's rows for allergies. The allergy's name is the title, and the diagnosis
 * date is shown after the row_diagnosed_on label. The date is converted from the server's
 * yyyy-MM-dd'T'HH:mm:ss form to dd/MM/yyyy, which drops the time of day.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.allergies.AllergyDetailActivity;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AllergyModel;

import java.util.ArrayList;

/**
 * Lists the patient's allergies. Tapping a row opens AllergyDetailActivity.
 */
public class AllergyListAdapter extends RecordListAdapter<AllergyModel> {

    public AllergyListAdapter(Activity activity, ArrayList<AllergyModel> listItems) {
        super(activity, listItems, AllergyDetailActivity.class, R.string.row_diagnosed_on);
    }

    @Override
    protected String name(AllergyModel model) {
        return model.getmName();
    }

    @Override
    protected String value(AllergyModel model) {
        return Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
    }
}
