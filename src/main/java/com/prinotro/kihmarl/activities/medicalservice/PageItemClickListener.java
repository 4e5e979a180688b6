/*
 * Callback contract reporting a tapped page view with its index.
 */
package com.prinotro.kihmarl.activities.medicalservice;

import android.view.View;

public interface PageItemClickListener {

    void onItemClick(View view, int position);
}
