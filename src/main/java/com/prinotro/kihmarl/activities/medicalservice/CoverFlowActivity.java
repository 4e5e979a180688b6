/*
 * Declares a support-library activity with no members beyond the JSON tag constants it implements.
 */
package com.prinotro.kihmarl.activities.medicalservice;

import android.support.v7.app.ActionBarActivity;

import com.prinotro.kihmarl.constants.JsonTagConstants;

public class CoverFlowActivity extends ActionBarActivity implements JsonTagConstants {
}
