package com.prinotro.kihmarl.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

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

    /**
     * Re-writes a date from one pattern to another; "" when the text does not parse.
     */
    public static String dateFormatConversion(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Today's date with the month's name, e.g. "05 Mar 2018".
     */
    public static String getCurrentDatewithMonth() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    /**
     * The user's age in whole years, from the birth date in the stored profile; "" when there is none.
     */
    public static String getAge(Activity activity) {
        String birthdate = dateFormatConversion(PrefernceManager.getprofile_pref_dob(activity), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
        if (birthdate.equals("")) {
            return "";
        }
        return String.valueOf(Years.yearsBetween(new LocalDate(birthdate), new LocalDate()).getYears());
    }

    /**
     * Makes a grid inside a scroll view as tall as all its rows, for the given number of columns.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = item.getMeasuredHeight() * rows;
        gridView.setLayoutParams(params);
    }

    /**
     * Makes a list inside a scroll view as tall as all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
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
