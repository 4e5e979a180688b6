/*
 * Holds shared string constants any class can read or inherit: QB keys, a common user password, a
 * user tag, a filter tag and a GCM sender id.
 */
package com.prinotro.kihmarl.controller;

public interface Consts {

    String QB_APP_ID = "YOUR_QB_APP_ID";
    String QB_AUTH_KEY = "YOUR_QB_AUTH_KEY";
    String QB_AUTH_SECRET = "YOUR_QB_AUTH_SECRET";
    String QB_ACCOUNT_KEY = "YOUR_QB_ACCOUNT_KEY";
    String QB_USERS_TAG = "patient";
    String QB_FILTER_USERS_TAG = "doctor";
    String QB_USERS_PASSWORD = "YOUR_QB_USERS_PASSWORD";
    String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";


}
