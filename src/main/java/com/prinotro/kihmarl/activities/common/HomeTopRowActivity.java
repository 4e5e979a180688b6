package com.prinotro.kihmarl.activities.common;

import android.support.v7.app.ActionBarActivity;

import com.prinotro.kihmarl.models.FeaturesModel;

/**
 * The top-row host of the home. It keeps the health-profile flags of the last IsActive reply, which the
 * health-profile menu reads for its status dots.
 */
public class HomeTopRowActivity extends ActionBarActivity {

    public static FeaturesModel featuresModel;
}
