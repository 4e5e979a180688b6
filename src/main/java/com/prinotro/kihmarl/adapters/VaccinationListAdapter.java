/*
 * Fills RecordListAdapter's rows for vaccinations. The vaccine's name is the title, and the date
 * taken is shown after the row_taken_on label. The date is converted from the server's
 * yyyy-MM-dd'T'HH:mm:ss form to dd/MM/yyyy. A tap passes the vaccination to
 * VaccinationDetailActivty.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.vaccination.VaccinationDetailActivty;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.VaccinationModel;

import java.util.ArrayList;

/**
 * Lists the patient's vaccinations. Tapping a row opens VaccinationDetailActivty.
 */
public class VaccinationListAdapter extends RecordListAdapter<VaccinationModel> {

    public VaccinationListAdapter(Activity activity, ArrayList<VaccinationModel> listItems) {
        super(activity, listItems, VaccinationDetailActivty.class, R.string.row_taken_on);
    }

    @Override
    protected String name(VaccinationModel model) {
        return model.getmName();
    }

    @Override
    protected String value(VaccinationModel model) {
        return Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
    }
}
