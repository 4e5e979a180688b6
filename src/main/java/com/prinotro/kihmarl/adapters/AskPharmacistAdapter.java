package com.prinotro.kihmarl.adapters;

import android.app.Activity;

import com.prinotro.kihmarl.activities.askpharmacist.ViewAskPharmacistActivity;
import com.prinotro.kihmarl.models.FeedbackModel;

import java.util.ArrayList;

/**
 * Rows of the user's questions to the pharmacist; a tap opens the question with its answer.
 */
public class AskPharmacistAdapter extends FeedbackAdapter {

    public AskPharmacistAdapter(Activity activity, ArrayList<FeedbackModel> questions) {
        super(activity, questions);
        detailScreen = ViewAskPharmacistActivity.class;
    }
}
