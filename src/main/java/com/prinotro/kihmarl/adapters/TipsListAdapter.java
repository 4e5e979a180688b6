package com.prinotro.kihmarl.adapters;

import android.app.Activity;

/**
 * Fixed tips menu: the settings menu's rows, a title and an icon each.
 */
public class TipsListAdapter extends SettingsAdapter {

    public TipsListAdapter(Activity activity, String[] items, Integer[] icons) {
        super(activity, items, icons);
    }
}
