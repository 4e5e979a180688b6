package com.prinotro.kihmarl.manager;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.util.Date;
import java.util.Locale;
import org.joda.time.LocalDate;
import org.joda.time.Years;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.prinotro.kihmarl.controller.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;

/**
 * Helpers shared by the screens: connectivity, device identity, keyboard, field marks and toasts.
 */
public class Utils {

    /** The backend's date-time format, and the zone its times are given in. */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final java.util.TimeZone IST = java.util.TimeZone.getTimeZone("Asia/Kolkata");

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

    /**
     * Loads the profile photo at url into imageView, showing progressBar until it arrives or fails.
     */
    public static void setImageProfile(Activity activity, String url, android.widget.ImageView imageView,
                                       android.widget.ProgressBar progressBar) {
        setImageFromUrl(activity, url, imageView, progressBar);
    }

    /**
     * Rewrites a date from one pattern to another, e.g. "08/02/2016" from "dd/MM/yyyy" to
     * "yyyy-MM-dd'T'HH:mm:ss" gives "2016-02-08T00:00:00". Text that does not parse gives "".
     */
    public static String dateFormatConversion(String date, String fromPattern, String toPattern) {
        try {
            return new java.text.SimpleDateFormat(toPattern).format(new java.text.SimpleDateFormat(fromPattern).parse(date));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /**
     * Loads the image at url into imageView through the app's Volley queue, showing progressBar (if any) until
     * the image or an error arrives. On an error the view keeps what it showed.
     */
    public static void setImageFromUrl(Activity activity, String url, final android.widget.ImageView imageView,
                                       final android.widget.ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        com.prinotro.kihmarl.controller.AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.ImageRequest(url,
                new com.android.volley.Response.Listener<android.graphics.Bitmap>() {
                    @Override
                    public void onResponse(android.graphics.Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, 0, 0, android.widget.ImageView.ScaleType.CENTER_INSIDE, android.graphics.Bitmap.Config.RGB_565,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /** As setImageFromUrl, at the image's full size (banners). */
    public static void setImageBIGFromUrl(Activity activity, String url, ImageView imageView, ProgressBar progressBar) {
        setImageFromUrl(activity, url, imageView, progressBar);
    }

    /**
     * The picture the image view shows, saved to a file for sharing; null when it shows none.
     */
    public static Uri getLocalBitmapUri(ImageView imageView, Activity activity) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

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

    /** The start of today on the device clock (local midnight), in milliseconds. */
    public static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Moves c to the day a dd/MM/yyyy text names; a blank or unreadable text leaves c as it is. */
    public static void setDay(java.util.Calendar c, String ddMMyyyy) {
        try {
            c.setTime(new java.text.SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy));
        } catch (Exception e) {
        }
    }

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

    /**
     * Gives a ListView inside a scrolling parent the height of all its rows, so it shows every row.
     */
    public static void setListViewHeightBasedOnChildren(android.widget.ListView listView) {
        setListHeight(listView, View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED));
    }

    /** Marks a form field that must be filled, focuses it and says why. */
    public static void requestFocus(android.widget.EditText editText, Activity activity, String message) {
        requestViewFocus(editText, activity, message);
        editText.requestFocus();
    }

    /** Clears the mark that requestFocus put on a field. */
    public static void ClearFocus(android.widget.EditText editText) {
        editText.setBackgroundColor(Color.GRAY);
    }

    /**
     * The user's age in whole years, from the birth date in the stored profile; "" when there is none.
     */
    public static String getAge(Activity activity) {
        String birthdate = dateFormatConversion(PrefernceManager.getprofile_pref_dob(activity), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
        if (birthdate.equals("")) {
            return "";
        }
        return String.valueOf(org.joda.time.Years.yearsBetween(new org.joda.time.LocalDate(birthdate), new org.joda.time.LocalDate()).getYears());
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /** Now to the minute, as yyyy-MM-dd'T'HH:mm a (the form the reminders and call pushes compare). */
    public static String getCurrentDateandtime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm a", java.util.Locale.US).format(new java.util.Date());
    }

    /** The time now as hh:mm a. */
    public static String getTime() {
        return new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(new java.util.Date());
    }

    /** The start (00:00:00) of a device day, given as yyyy-MM-dd'T'HH:mm:ss, in India Standard Time. */
    public static String getDeviceStart(String deviceDateTime) {
        return getCurrentTimeIST(deviceDateTime.substring(0, deviceDateTime.indexOf('T') + 1) + "00:00:00");
    }

    /** A device date-time (yyyy-MM-dd'T'HH:mm:ss) in India Standard Time. */
    public static String getISTZoneTime(String deviceDateTime) {
        return getCurrentTimeIST(deviceDateTime);
    }

    /** The calendar day of a chosen date (yyyy-MM-dd'T'HH:mm:ss) as dd/MM/yyyy, the form bookings post. */
    public static String getPostISTZoneTime(String dateTime) {
        return dateFormatConversion(dateTime, SERVER_DATE_TIME, "dd/MM/yyyy");
    }

    /** A server (India Standard Time) date-time as the device's clock time, e.g. 09:30 AM. */
    public static String getZoneTime(String serverDateTime) {
        return getTimeZone(serverDateTime);
    }

    /** The day of a server date-time as written, in no other zone, e.g. "08 Feb 2016". */
    public static String getAppZoneTime(String serverDateTime) {
        try {
            java.text.SimpleDateFormat server = new java.text.SimpleDateFormat(SERVER_DATE_TIME, java.util.Locale.US);
            return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(server.parse(serverDateTime));
        } catch (java.text.ParseException e) {
            return serverDateTime;
        }
    }

    /** "1" when the current time lies between the start and end (each HH:mm, optionally followed by a marker), else "0". */
    public static String getTimeValidation(String startTime, String endTime, String currentTime) {
        String start = startTime.trim().split(" ")[0];
        String end = endTime.trim().split(" ")[0];
        String now = currentTime.trim().split(" ")[0];
        return now.compareTo(start) >= 0 && now.compareTo(end) <= 0 ? "1" : "0";
    }

    /** Lets a screen show over the lock screen, wake the device and keep it on (the incoming call). */
    public static void getLock(Activity activity) {
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Loads the picture at url into imageView, with no progress bar. */
    public static void setImageProfileNoProgress(Activity activity, String url, ImageView imageView) {
        setImageFromUrl(activity, url, imageView, null);
    }

    /** Posts a system notification with the message; tapping it opens the app. type names the reminder kind. */
    public static void generateNotification(Context context, String message, String type) {
        android.content.Intent intent = new android.content.Intent(context, com.prinotro.kihmarl.activities.common.SplashActivity.class);
        intent.putExtra("type", type);
        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(context, type.hashCode(), intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.Notification notification = new android.support.v4.app.NotificationCompat.Builder(context)
                .setSmallIcon(com.prinotro.kihmarl.R.drawable.appicon_new)
                .setContentTitle(context.getResources().getString(com.prinotro.kihmarl.R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(type.hashCode(), notification);
    }

    /**
     * Today's date with the month's name, e.g. "05 Mar 2018".
     */
    public static String getCurrentDatewithMonth() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    /**
     * Like setListViewHeightBasedOnChildren, measuring the rows at the list's own width once it
     * has one, so rows whose text wraps get their full height.
     */
    public static void setListViewHeightBasedOnHeight(ListView listView) {
        int width = listView.getWidth();
        setListHeight(listView, View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Sizes the chat list to its bubbles and shows the newest one.
     */
    public static void setListViewChatOnHeight(ListView listView) {
        setListViewHeightBasedOnHeight(listView);
        listView.setSelection(listView.getCount() - 1);
    }

    private static void setListHeight(ListView listView, int widthSpec) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
