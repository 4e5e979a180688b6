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
     * The same date written in another pattern, e.g. "2016-02-08T10:30:00" from
     * "yyyy-MM-dd'T'HH:mm:ss" to "dd/MM/yyyy" is "08/02/2016". Text that does not parse gives "".
     */
    public static String dateFormatConversion(String date, String fromFormat, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Loads a thumbnail from the url into the image view; the progress bar is hidden when the
     * load ends either way.
     */
    public static void setImageFromUrl(Activity activity, String url, ImageView imageView, ProgressBar progressBar) {
        loadImage(url, imageView, progressBar, 200);
    }

    /** As setImageFromUrl, at the image's full size (banners). */
    public static void setImageBIGFromUrl(Activity activity, String url, ImageView imageView, ProgressBar progressBar) {
        loadImage(url, imageView, progressBar, 0);
    }

    private static void loadImage(String url, final ImageView imageView, final ProgressBar progressBar, int maxSize) {
        progressBar.setVisibility(View.VISIBLE);
        AppController.getInstance().addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
            }
        }, maxSize, maxSize, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }));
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
