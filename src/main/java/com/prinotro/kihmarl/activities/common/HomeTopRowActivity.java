package com.prinotro.kihmarl.activities.common;

import android.os.Bundle;

import com.prinotro.kihmarl.models.FeaturesModel;

/**
 * The top-row host the home's "more" opens: the dashboard's tabs, started on the tab "displayvalue"
 * names. It keeps the health-profile flags of the last IsActive reply (extra "feature"), which the
 * health-profile menu and the records hub read for their status dots.
 */
public class HomeTopRowActivity extends DashBoardActivity {

    public static FeaturesModel featuresModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        featuresModel = (FeaturesModel) getIntent().getSerializableExtra("feature");
        super.onCreate(savedInstanceState);
    }
}
