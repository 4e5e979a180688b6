package com.prinotro.kihmarl.activities.secondopinion;

import android.os.Bundle;

import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;

/**
 * The page that tells what a medical second opinion is, in the app's web-page screen.
 */
public class MedicalOpinionLinkActivity extends ShowWebviewLinks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "https://api.clinic.example/wap_pages/second-opinion.html");
        getIntent().putExtra("mTitle", "1");
        super.onCreate(savedInstanceState);
    }
}
