/*
 * Supplies VisitDetailAdapter's two texts for a visit's investigations. The category name is the
 * row title and the investigations string is its detail. The base class sets no click handling on
 * these rows.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.models.InvestigationsModel;

import java.util.ArrayList;

/**
 * Rows of a visit's investigations: the category and the investigations done.
 */
public class InvestigationsAdapter extends VisitDetailAdapter<InvestigationsModel> {

    public InvestigationsAdapter(Activity activity, ArrayList<InvestigationsModel> list) {
        super(activity, list);
    }

    @Override
    protected String title(InvestigationsModel item) {
        return item.getMcategoryName();
    }

    @Override
    protected String detail(InvestigationsModel item) {
        return item.getMinvestigations();
    }
}
