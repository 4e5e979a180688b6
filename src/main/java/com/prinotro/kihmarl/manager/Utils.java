package com.prinotro.kihmarl.manager;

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
    public static void setImageProfile(Activity activity, String url, final android.widget.ImageView imageView,
                                       final android.widget.ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        com.prinotro.kihmarl.controller.AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.ImageRequest(url,
                new com.android.volley.Response.Listener<android.graphics.Bitmap>() {
                    @Override
                    public void onResponse(android.graphics.Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 0, 0, android.widget.ImageView.ScaleType.CENTER_CROP, android.graphics.Bitmap.Config.RGB_565,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                }));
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
}
