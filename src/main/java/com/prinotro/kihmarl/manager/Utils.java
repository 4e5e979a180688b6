package com.prinotro.kihmarl.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Helpers shared by the screens: connectivity, device identity, keyboard, field marks and toasts.
 */
public class Utils {

    /**
     * True when the device has a connected network.
     */
    public static boolean checkInternetConnection(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The id the backend knows this device by: the Android id.
     */
    public static String getDeviceID(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId == null ? "" : deviceId;
    }

    /**
     * The device's maker and model, e.g. "Google Pixel".
     */
    public static String getDeviceName(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The first IPv4 address of a network interface that is up, or "" when there is none.
     */
    public static String getDeviceIPAddress(Activity activity) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Marks a field's underline red and tells the user what is wrong with it.
     */
    public static void requestViewFocus(View view, Activity activity, String message) {
        view.setBackgroundColor(Color.RED);
        showtoast(activity, message);
    }

    /**
     * Clears the mark that requestViewFocus put on a field's underline.
     */
    public static void ClearFocusView(View view, Activity activity) {
        view.setBackgroundColor(Color.GRAY);
    }

    public static void showtoast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    // #7 doctors and places

    /** Distance in kilometres between two positions (haversine). */
    public static Double Distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static float round(float value, int decimalPlace) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(decimalPlace, java.math.BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static void showtoastInWhite(Activity activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        if (toast.getView() instanceof android.widget.TextView) {
            ((android.widget.TextView) toast.getView()).setTextColor(android.graphics.Color.WHITE);
        }
        toast.show();
    }

    /** Loads the image at url into the view; the progress bar shows until it has come or failed. */
    public static void setImageFromUrl(Activity activity, String url, final android.widget.ImageView imageView, final android.widget.ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        com.prinotro.kihmarl.controller.AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.ImageRequest(url,
                new com.android.volley.Response.Listener<android.graphics.Bitmap>() {
                    @Override
                    public void onResponse(android.graphics.Bitmap bitmap) {
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageBitmap(bitmap);
                    }
                }, 0, 0, android.widget.ImageView.ScaleType.CENTER_CROP, android.graphics.Bitmap.Config.RGB_565,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                }));
    }

    public static void setImageBIGFromUrl(Activity activity, String url, android.widget.ImageView imageView, android.widget.ProgressBar progressBar) {
        setImageFromUrl(activity, url, imageView, progressBar);
    }

    /** A medical service's picture. */
    public static void setService(Activity activity, String url, android.widget.ImageView imageView, android.widget.ProgressBar progressBar) {
        setImageFromUrl(activity, url, imageView, progressBar);
    }

    /** Sets a grid's height to hold all its rows, so it can sit inside a scroll view. */
    public static void setGridViewHeightBasedOnChildren(android.widget.GridView gridView, int columns) {
        android.widget.ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rows = (adapter.getCount() + columns - 1) / columns;
        android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = item.getMeasuredHeight() * rows;
        gridView.setLayoutParams(params);
    }

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final java.util.TimeZone IST = java.util.TimeZone.getTimeZone("Asia/Kolkata");

    /** Today as dd/MM/yyyy. */
    public static String getCurrentDateNow() {
        return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date());
    }

    /** Now on the device clock, as yyyy-MM-dd'T'HH:mm:ss. */
    public static String getCurrentDateTimeNew() {
        return new java.text.SimpleDateFormat(SERVER_DATE_TIME, java.util.Locale.US).format(new java.util.Date());
    }

    /** A device date-time (yyyy-MM-dd'T'HH:mm:ss) as the same moment in India Standard Time. */
    public static String getCurrentTimeIST(String deviceDateTime) {
        try {
            java.util.Date date = new java.text.SimpleDateFormat(SERVER_DATE_TIME, java.util.Locale.US).parse(deviceDateTime);
            java.text.SimpleDateFormat ist = new java.text.SimpleDateFormat(SERVER_DATE_TIME, java.util.Locale.US);
            ist.setTimeZone(IST);
            return ist.format(date);
        } catch (java.text.ParseException e) {
            return deviceDateTime;
        }
    }

    /** The end (23:59:59) of the device day of a date-time, in India Standard Time. */
    public static String getDeviceEndTime(String deviceDateTime) {
        return getCurrentTimeIST(deviceDateTime.substring(0, deviceDateTime.indexOf('T') + 1) + "23:59:59");
    }

    /** A server (India Standard Time) date-time as the device's clock time, e.g. 09:30 AM. */
    public static String getTimeZone(String serverDateTime) {
        try {
            java.text.SimpleDateFormat ist = new java.text.SimpleDateFormat(SERVER_DATE_TIME, java.util.Locale.US);
            ist.setTimeZone(IST);
            return new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(ist.parse(serverDateTime));
        } catch (java.text.ParseException e) {
            return serverDateTime;
        }
    }

    /** The day id of a date: 1 Sunday ... 7 Saturday. */
    public static int findDateId(java.util.Date date) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        return c.get(java.util.Calendar.DAY_OF_WEEK);
    }

    /** The time now as hh:mm a.m./p.m. */
    public static String gmodifyDateLayoutTIME() {
        return new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(new java.util.Date()).replace("AM", "a.m.").replace("PM", "p.m.");
    }

    /** "1" when the time now lies between the start and end (hh:mm a.m./p.m.), else "0". */
    public static String getTimezoneValidation(String startTime, String endTime, String currentTime) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US);
            java.util.Date start = f.parse(startTime.replace("a.m.", "AM").replace("p.m.", "PM"));
            java.util.Date end = f.parse(endTime.replace("a.m.", "AM").replace("p.m.", "PM"));
            java.util.Date now = f.parse(currentTime.replace("a.m.", "AM").replace("p.m.", "PM"));
            return !now.before(start) && !now.after(end) ? "1" : "0";
        } catch (java.text.ParseException e) {
            return "0";
        }
    }
}
