package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.models.PrescriptionModel;

import java.util.ArrayList;

/**
 * Rows of a visit's e-prescriptions: the medicine and what it is for.
 */
public class PrescriptionAdapter extends VisitDetailAdapter<PrescriptionModel> {

    public PrescriptionAdapter(Activity activity, ArrayList<PrescriptionModel> list) {
        super(activity, list);
    }

    @Override
    protected String title(PrescriptionModel item) {
        return item.getMedicineName();
    }

    @Override
    protected String detail(PrescriptionModel item) {
        return item.getIllness();
    }
}
