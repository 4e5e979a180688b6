/*
 * Application object that keeps a static handle to itself, registers the minute-tick receiver at
 * start, and lazily builds one Volley request queue that callers reach through getInstance() and
 * addToRequestQueue.
 */
package com.prinotro.kihmarl.controller;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prinotro.kihmarl.manager.MyReceiver;

/**
 * The application: holds the one Volley queue every InternetManager request goes through, and starts the
 * appointment reminders.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs; getInstance() returns null until this line has executed.
        mInstance = this;
        // the appointment reminders look at the time once a minute
        registerReceiver(new MyReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue outlives any single
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }
}
