/*
 * Sends Volley HTTP requests to one URL that is fixed when the object is built, and reports each
 * outcome as a String through the ResponseListener interface declared at the end. Each public
 * method that takes a listener first stores it in the shared mResponseListener field, then calls a
 * worker method. The worker builds a GET, a form-encoded POST or a JSON POST, may show a
 * non-cancelable animated progress dialog, and queues the request on AppController's
 * application-wide queue. Because the listener lives in one field, a later call on the same
 * instance replaces the listener that earlier, still-pending requests will report to.
 * getResponseCache reads back Volley's cached body for the same URL.
 */
package com.prinotro.kihmarl.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.controller.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create one instance per endpoint. Every callback calls mResponseListener without a null check,
 * so a worker method must not be called directly unless a listener has already been set.
 */
public class InternetManager {

    final String TAG = "InternetManager";

    /**
     * Target of every request, and also the key that getResponseCache uses to look up Volley's
     * cache. It is assigned only in the constructor.
     */
    String mRequestUrl;
    /**
     * Read only inside Volley callbacks, so it must hold the intended listener by the time a
     * response arrives, not just when the request is built. Each listener-taking entry method
     * overwrites it.
     */
    ResponseListener mResponseListener;
    /**
     * Used only by jsonObjectRequestPost. The other methods that show a dialog keep theirs in a
     * local final variable captured by their callbacks. The field holds only the most recent
     * dialog and is reset to null once a callback dismisses it.
     */
    Dialog pDialog;


    /**
     * Constructor which set request url.
     *
     * @param mRequestUrl The mRequestUrl is url of other server.
     */
    public InternetManager(String mRequestUrl) {
        this.mRequestUrl = mRequestUrl;
        // On Android, System.out output is written to logcat.
        System.out.println("27022015 RequestUrl:" + mRequestUrl);
    }


    /**
     * This method is get response from server.
     */
    public void getResponseGETHomeGrid(final Activity mActivity) {
            // Builds a plain GET StringRequest with no progress dialog and no setRetryPolicy call,
            // so Volley's default timeout and retry policy apply. getResponseHome sets the
            // listener before calling this.
            try {
                // tag used to cancel the request
                String tag_string_req = "string_req";

                StringRequest strReq = new StringRequest(Request.Method.GET,
                        mRequestUrl, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.v(TAG, "InternetManager " + response.toString());
                        // The body is passed to the listener exactly as received; nothing here
                        // parses it.
                        mResponseListener.responseSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
                        // getMessage() can be null, for example for a Volley TimeoutError created
                        // without a message, so listeners must accept a null error string.
                        mResponseListener.responseFailure(error.getMessage());


                    }
                });
                // Lets Volley store the response so getResponseCache can read it later. Whether an
                // entry is actually written also depends on the cache headers Volley parses from
                // the response.
                strReq.setShouldCache(true);
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

            } catch (Exception e) {
            }

    }

    /**
     * Entry point for the dialog-free GET with default retry. The listener is stored first because
     * the callbacks read the field rather than a parameter.
     */
    public void getResponseHome(Activity activity, ResponseListener responseListener) {
        mResponseListener = responseListener;
        getResponseGETHomeGrid(activity);
    }

    /**
     * Sends the same GET as getResponseGETHomeGrid, with no dialog, but with a longer timeout and
     * one retry.
     */
    public void getResponseGETNoProgressBar(final Activity mActivity) {

            try {

                String tag_string_req = "string_req";

                // The two anonymous listeners capture nothing local; both route through the
                // current value of mResponseListener.
                StringRequest strReq = new StringRequest(Request.Method.GET,
                        mRequestUrl, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.v(TAG, "InternetManager " + response.toString());
                        mResponseListener.responseSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
                        mResponseListener.responseFailure(error.getMessage());

                    }
                });
                // DEFAULT_BACKOFF_MULT is 1, so the first attempt waits 60000 ms and the single
                // retry waits 60000 + 60000 × 1 = 120000 ms. Against an unresponsive server,
                // failure is reported after about 180 seconds.
                strReq.setRetryPolicy(new DefaultRetryPolicy(
                        60000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                strReq.setShouldCache(true);
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

            } catch (Exception e) {
            }

    }

    /**
     * This method is get response from server.
     */
    public void getResponseGET(final Activity mActivity) {

            {

                // Shows a progress dialog before queueing the GET and dismisses it in both
                // callbacks. It uses the same 60-second, one-retry policy as
                // getResponseGETNoProgressBar.
                String tag_string_req = "string_req";
                // This local final shadows the pDialog field, so each call's callbacks dismiss
                // exactly the dialog that call showed.
                final Dialog pDialog = new Dialog(mActivity);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.dailog_progress);

                //Get the IView and start the animation
                final ImageView progressImg = (ImageView) pDialog
                        .findViewById(R.id.imageView_progressbar_circle);

                progressImg
                        .setBackgroundResource(R.drawable.my_progress_indeterminate);
                // The cast only works if my_progress_indeterminate is an animation-list drawable;
                // any other drawable type throws ClassCastException here, before any request is
                // queued.
                AnimationDrawable frameAnimation = (AnimationDrawable) progressImg
                        .getBackground();

                frameAnimation.start();

                // A transparent window background leaves only the layout's animated image visible.
                pDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Back presses and touches outside cannot close the dialog; only the two callbacks
                // below dismiss it.
                pDialog.setCancelable(false);
                pDialog.show();

                StringRequest strReq = new StringRequest(Request.Method.GET,
                        mRequestUrl, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.v(TAG, "InternetManager " + response.toString());
                        // The listener runs before the dismiss, so listener code executes while
                        // the dialog is still on screen.
                        mResponseListener.responseSuccess(response.toString());

                        pDialog.dismiss();

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
                        mResponseListener.responseFailure(error.getMessage());

                        pDialog.dismiss();

                    }
                });
                strReq.setShouldCache(true);
                // Same worked numbers as in getResponseGETNoProgressBar: 60000 ms, then 120000 ms
                // on the single retry.
                strReq.setRetryPolicy(new DefaultRetryPolicy(
                        60000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

            }

    }

    /**
     * This method used to set the response request listener.
     *
     * @param responseListener
     */
    public void getResponse(Activity activity, ResponseListener responseListener) {
        // Stores the listener, then starts the GET that shows a progress dialog.
        mResponseListener = responseListener;
        getResponseGET(activity);
    }

    /**
     * Stores the listener, then starts the dialog-free GET that has the 60-second timeout and one
     * retry.
     */
    public void getResponseNoProgressBar(Activity activity, ResponseListener responseListener) {
        mResponseListener = responseListener;
        getResponseGETNoProgressBar(activity);
    }


    /**
     * This method is post the data to server.
     *
     * @param mActivity The mActivity is current activity.
     * @param name      The name is string array which contains name.
     * @param value     The value is string array which contains value.
     */
    public void getResponsePOST(final Activity mActivity, final String[] name, final String[] value, ResponseListener responseListener) {
        // Stores the listener and delegates to the JSON POST that shows a dialog. Setup exceptions
        // are caught both here and inside the delegate, and in that case neither callback runs.
        try {
            mResponseListener = responseListener;
            jsonObjectRequestPost(mActivity, name, value);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the listener and delegates to the dialog-free JSON POST. That method has no try of
     * its own, so its setup exceptions are caught only here.
     */
    public void getResponsePOSTNoProgressBar(final Activity mActivity, final String[] name, final String[] value, ResponseListener responseListener) {
        try {
            mResponseListener = responseListener;
            jsonObjectRequestPostNoProgressBar(mActivity, name, value);
        } catch (Exception e) {
        }
    }


       /**
        * Stores the listener and delegates to jsonArrayRequestPost, whose successful response is a
        * JSON array passed on as its string form.
        */
       public void getArrayResponsePOST(final Activity mActivity, final String[] name, final String[] value, ResponseListener responseListener) {
        try {
            mResponseListener = responseListener;
            jsonArrayRequestPost(mActivity, name, value);
        } catch (Exception e) {
        }
    }

    /**
     * Overload resolution picks the three-argument getResponsePOSTHeader, whose first parameter is
     * an Activity, rather than this method, so the call does not recurse.
     */
    public void getResponsePOSTHeader(Activity activity, final String[] name, final String[] value, ResponseListener responseListener) {
        try {
            mResponseListener = responseListener;
            getResponsePOSTHeader(activity, name, value);
        } catch (Exception e) {
        }
    }

    /**
     * As in getResponsePOSTHeader, the three-argument overload is chosen, so the call does not
     * recurse.
     */
    public void getResponsePOSTHeaderNoProgress(Activity activity, final String[] name, final String[] value, ResponseListener responseListener) {
        try {
            mResponseListener = responseListener;
            getResponsePOSTHeaderNoProgress(activity, name, value);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the listener, then starts the GET that sends custom headers and shows a dialog.
     */
    public void getResponseHeader(Activity activity, ResponseListener responseListener) {
        mResponseListener = responseListener;
        requestWithHttpHeaders(activity);
    }

    /**
     * Sends a GET with fixed Content-Type, App-Id and App-Key headers, behind the same progress
     * dialog as getResponseGET. No setRetryPolicy call is made, so Volley's default policy
     * applies.
     */
    public void requestWithHttpHeaders(Activity activity) {

        // This uses AppController's shared RequestQueue, but adds the request to it untagged.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        final Dialog pDialog = new Dialog(activity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);

        //Get the IView and start the animation
        ImageView progressImg = (ImageView) pDialog
                .findViewById(R.id.imageView_progressbar_circle);

        progressImg
                .setBackgroundResource(R.drawable.my_progress_indeterminate);
        AnimationDrawable frameAnimation = (AnimationDrawable) progressImg
                .getBackground();

        frameAnimation.start();

        pDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.setCancelable(false);
        pDialog.show();
        // The anonymous subclass exists only to override getHeaders; the response still arrives as
        // a plain String.
        StringRequest getRequest = new StringRequest(Request.Method.GET, mRequestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        mResponseListener.responseSuccess(response.toString());
                        // Logged under the tag "Response" rather than TAG, so it appears
                        // separately from the class's other log lines.
                        Log.d("Response", response);
                        pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.d("ERROR", "error => " + error.toString());
                        // The log line uses error.toString(), which includes the error class name,
                        // while the listener receives only getMessage(), which may be null.
                        mResponseListener.responseFailure(error.getMessage());
                        pDialog.dismiss();
                    }
                }
        ) {
            // Volley calls this when it builds the HTTP request. A new map is returned each time,
            // so all three headers go out on every attempt.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("App-Id", "YOUR_APP_ID");
                params.put("App-Key", "YOUR_APP_KEY");

                return params;
            }
        };
        queue.add(getRequest);

    }


    /**
     * This method is POST the data to other server.
     */

    public void getResponsePOST(final Activity mActivity, final String[] name, final String[] value) {
        // Sends a form POST. Volley encodes the map from getParams() as the body, and that map
        // pairs name[i] with value[i]. For example, names {"id","q"} and values {"7","a b"} give
        // the body id=7&q=a+b. The order of pairs follows HashMap iteration, not the order of the
        // arrays.
        try {
            String tag_json_obj = "string_req";
            StringRequest sr = new StringRequest(Request.Method.POST,
                    mRequestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // This loop is bounded by value.length but reads name[i], while getParams is
                    // bounded by name.length and reads value[i]. Both arrays must therefore be the
                    // same length, with no null entries.
                    for (int i = 0; i < value.length; i++) {
                        System.out.println("Name:" + name[i]);
                        System.out.println("Value:" + value[i]);
                    }
                    Log.v("LOG", "9122014 " + response);
                    mResponseListener.responseSuccess(response.toString());

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    for (int i = 0; i < value.length; i++) {
                        System.out.println("Name:" + name[i]);
                        System.out.println("Value:" + value[i]);
                    }
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    mResponseListener.responseFailure(error.getMessage());


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // A duplicate name keeps only its last value, because HashMap.put overwrites
                    // earlier entries.
                    for (int i = 0; i < name.length; i++) {
                        params.put(name[i], value[i]);
                    }

                    return params;

                }

                // The returned map replaces the request's headers and declares the form encoding
                // used for the getParams() body.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type",
                            "application/x-www-form-urlencoded");

                    return params;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
        } catch (Exception e) {
        }
    }


    /**
     * Sends the given JSON text as the body of a JsonObjectRequest. This constructor picks POST
     * when the body is non-null and GET when it is null. With the text {"a":1} the body {"a":1} is
     * POSTed. With text that does not parse, obj stays null and a GET with no body is sent.
     */
    public void JSONObjcetString(final Activity mActivity, String object) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(object);
        } catch (Exception ex) {

        }
        System.out.println("16072015:JSONOBJECT:" + obj);
        // No retry policy is set and no tag is passed, so Volley's defaults apply and tag-based
        // cancellation does not reach this request.
        JsonObjectRequest req = new JsonObjectRequest(mRequestUrl,
                obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("27022015 Response:" + response);
                        mResponseListener.responseSuccess(response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w("error in response", "Error- " + error.getMessage());
                        System.out.println("27022015 Response failure:" + error.getMessage());
                        mResponseListener.responseFailure(error.getMessage());


                    }
                });

        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * This method is get response from server using volley.
     */
    public void jsonObjectRequestPost(final Activity mActivity, final String[] name, final String[] value) {
        // Sends a JSON POST behind a progress dialog, with a 20-second timeout and no retry. The
        // body comes from the same name/value conversion loop that the other JSON POST methods
        // repeat.
        try {

            // Stored in the shared field rather than a local. Whichever callback runs later
            // dismisses the dialog the field holds at that moment, then sets the field to null.
            pDialog = new Dialog(mActivity);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(R.layout.dailog_progress);

            //Get the IView and start the animation
            final ImageView progressImg = (ImageView) pDialog
                    .findViewById(R.id.imageView_progressbar_circle);

            progressImg
                    .setBackgroundResource(R.drawable.my_progress_indeterminate);
            AnimationDrawable frameAnimation = (AnimationDrawable) progressImg
                    .getBackground();

            frameAnimation.start();

            pDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pDialog.setCancelable(false);
            pDialog.show();

            // Values are typed as Object so that nested JSONArray and JSONObject entries serialize
            // as JSON structures rather than quoted strings.
            HashMap<String, Object> params = new HashMap<String, Object>();

            // Example: names {"ids","user","n"} with values {"[1,2]","{\"a\":1}","5"} produce
            // {"ids":[1,2],"user":{"a":1},"n":"5"}; "5" stays a string. value must be at least as
            // long as name and have no null entries, and surplus values are ignored.
            for (int i = 0; i < name.length; i++) {
                Log.v("LOG", "name " + name[i]);
                Log.v("LOG", "value " + value[i]);

                // If text starting with "[" fails to parse, the stack trace is printed and control
                // falls through. The "{" test cannot match such text, so it is sent as the raw
                // string.
                if (value[i].startsWith("[")) {

                    try {
                        params.put(name[i], new JSONArray(value[i]));
                        continue;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // If text starting with "{" fails to parse, it falls through and is sent unchanged
                // as a string.
                if (value[i].startsWith("{")) {

                    try {
                        params.put(name[i], new JSONObject(value[i]));
                        continue;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // not parsed as JSON: send the raw string
                params.put(name[i], value[i]);
            }

            // new JSONObject(Map) copies the map. This copy is made only for the log, separately
            // from the copy sent as the body below.
            Log.v("LOG", "17022015 Request parameters" + new JSONObject(params));

            // A non-null body makes this constructor choose POST. JsonObjectRequest sends the body
            // with a JSON content type and parses the reply as a JSONObject.
            JsonObjectRequest req = new JsonObjectRequest(mRequestUrl, new JSONObject(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("17072015 Response:" + response);
                            mResponseListener.responseSuccess(response.toString());
                             // The null check plus reset ensure that once the field has been
                             // cleared, a later callback does not dismiss a null dialog.
                             if(pDialog !=null)
                             {
                                 pDialog.dismiss();
                                 pDialog = null;
                             }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            System.out.println("17072015 Response failure:" + error.getMessage());
                            mResponseListener.responseFailure(error.getMessage());
                            if(pDialog !=null)
                            {
                                pDialog.dismiss();
                                pDialog = null;
                            }
                        }
                    });

            // A single attempt of up to 20000 ms; when it times out, the error listener runs at
            // once with no second try.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0, // 0 means no retry
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // add the request object to the queue to be executed
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {
        }
    }


    /**
     * Same body conversion and retry policy as jsonObjectRequestPost, but with no dialog and no
     * try block. A null value entry, or a value array shorter than name, throws to the caller.
     */
    public void jsonObjectRequestPostNoProgressBar(final Activity mActivity, final String[] name, final String[] value) {

        // Same Object-typed map and conversion rules as in jsonObjectRequestPost.
        HashMap<String, Object> params = new HashMap<String, Object>();

        for (int i = 0; i < name.length; i++) {
            Log.v("LOG", "name " + name[i]);
            Log.v("LOG", "value " + value[i]);

            if (value[i].startsWith("[")) {

                try {
                    params.put(name[i], new JSONArray(value[i]));
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (value[i].startsWith("{")) {

                try {
                    params.put(name[i], new JSONObject(value[i]));
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // not parsed as JSON: send the raw string
            params.put(name[i], value[i]);
        }

        Log.v("LOG", "17022015 Request parameters" + new JSONObject(params));

        // A non-null body again means POST with a JSON body.
        JsonObjectRequest req = new JsonObjectRequest(mRequestUrl, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("17072015 Response:" + response);
                        mResponseListener.responseSuccess(response.toString());


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        System.out.println("17072015 Response failure:" + error.getMessage());
                        mResponseListener.responseFailure(error.getMessage());

                    }
                });

        // 20000 ms with zero retries: one attempt, then failure.
        req.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0, // 0 means no retry
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * Converts name/value pairs exactly as the JSON POST methods do, but sends them through
     * CustomRequest with an explicit POST and takes a JSONArray reply. No dialog is shown and no
     * retry policy is set here.
     */
    public void jsonArrayRequestPost(final Activity mActivity, final String[] name, final String[] value) {
        try {


            HashMap<String, Object> params = new HashMap<String, Object>();

            for (int i = 0; i < name.length; i++) {
                Log.v("LOG", "name " + name[i]);
                Log.v("LOG", "value " + value[i]);

                if (value[i].startsWith("[")) {

                    try {
                        params.put(name[i], new JSONArray(value[i]));
                        continue;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (value[i].startsWith("{")) {

                    try {
                        params.put(name[i], new JSONObject(value[i]));
                        continue;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // not parsed as JSON: send the raw string
                params.put(name[i], value[i]);
            }

            Log.v("LOG", "17022015 Request parameters" + new JSONObject(params));

            // Unlike the JsonObjectRequest calls, the HTTP method is passed explicitly, and the
            // success listener is typed for a JSONArray.
            CustomRequest req = new CustomRequest(Request.Method.POST, mRequestUrl, new JSONObject(params),
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            System.out.println("07082015 Response:" + jsonArray.toString());
                            // The listener always receives text, here the array's toString() form,
                            // so callers parse it themselves.
                            mResponseListener.responseSuccess(jsonArray.toString());

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            System.out.println("07082015 Response failure:" + volleyError.getMessage());
                            mResponseListener.responseFailure(volleyError.getMessage());
                        }
                    });

            // add the request object to the queue to be executed
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {

        }

    }

    /**
     * Reads Volley's disk cache synchronously, using mRequestUrl as the key, and does not check
     * whether the entry has expired. It returns an empty string when nothing is stored under that
     * key or decoding fails, so callers cannot tell a missing entry from an empty body.
     */
    public String getResponseCache() {

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(mRequestUrl);


        String data = "";
        if (entry != null) {
            try {
                // The stored bytes are decoded as UTF-8 whatever charset the server declared.
                data = new String(entry.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return data;


    }


    /**
     * Sends a JSON POST with App-Id and App-Key headers behind a progress dialog, using the same
     * body conversion loop. The dialog is a local final here, unlike in jsonObjectRequestPost, so
     * each call dismisses its own. No setRetryPolicy call is made, so Volley's defaults apply.
     */
    public void getResponsePOSTHeader(final Activity mActivity, final String[] name, final String[] value) {

        final Dialog pDialog = new Dialog(mActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);

        //Get the IView and start the animation
        ImageView progressImg = (ImageView) pDialog
                .findViewById(R.id.imageView_progressbar_circle);

        progressImg
                .setBackgroundResource(R.drawable.my_progress_indeterminate);
        AnimationDrawable frameAnimation = (AnimationDrawable) progressImg
                .getBackground();

        frameAnimation.start();

        pDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.setCancelable(false);
        pDialog.show();

        HashMap<String, Object> params = new HashMap<String, Object>();

        // Same rules as the other loops: "[" or "{" text that parses becomes nested JSON, anything
        // else is sent as a string, and value must cover every index of name.
        for (int i = 0; i < name.length; i++) {
            Log.v("LOG", "name " + name[i]);
            Log.v("LOG", "value " + value[i]);

            if (value[i].startsWith("[")) {

                try {
                    params.put(name[i], new JSONArray(value[i]));
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (value[i].startsWith("{")) {

                try {
                    params.put(name[i], new JSONObject(value[i]));
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // not parsed as JSON: send the raw string
            params.put(name[i], value[i]);
        }

        Log.v("LOG", "17022015 Request parameters" + new JSONObject(params));

        // A non-null body means POST; the anonymous subclass only adds headers.
        JsonObjectRequest req = new JsonObjectRequest(mRequestUrl, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mResponseListener.responseSuccess(response.toString());
                        pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mResponseListener.responseFailure(error.getMessage());
                        pDialog.dismiss();
                    }
                }) {

            // The returned map replaces Volley's default headers. The JSON content type still
            // comes from JsonObjectRequest's body content type, not from this map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("App-Id", "YOUR_APP_ID");
                headers.put("App-Key", "YOUR_APP_KEY");


                return headers;
            }
        };

        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Same headers, body conversion and default retry policy as getResponsePOSTHeader, but with no
     * dialog. Nothing here catches conversion exceptions, so they reach
     * getResponsePOSTHeaderNoProgress, which swallows them.
     */
    public void getResponsePOSTHeaderNoProgress(final Activity mActivity, final String[] name, final String[] value) {

        HashMap<String, Object> params = new HashMap<String, Object>();

        for (int i = 0; i < name.length; i++) {
            Log.v("LOG", "name " + name[i]);
            Log.v("LOG", "value " + value[i]);

            if (value[i].startsWith("[")) {

                try {
                    params.put(name[i], new JSONArray(value[i]));
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (value[i].startsWith("{")) {

                try {
                    params.put(name[i], new JSONObject(value[i]));
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // not parsed as JSON: send the raw string
            params.put(name[i], value[i]);
        }

        Log.v("LOG", "17022015 Request parameters" + new JSONObject(params));

        // Sent without a tag, like the other JsonObjectRequest calls in this class.
        JsonObjectRequest req = new JsonObjectRequest(mRequestUrl, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mResponseListener.responseSuccess(response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mResponseListener.responseFailure(error.getMessage());

                    }
                }) {

            // Built fresh on each call, so both headers are sent on every attempt.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("App-Id", "YOUR_APP_ID");
                headers.put("App-Key", "YOUR_APP_KEY");

                return headers;
            }
        };

        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(req);

    }


    /**
     * This interface is get the response from server.
     */
    public interface ResponseListener {
        /**
         * Receives raw response text: the body string for StringRequest methods, or the toString()
         * form of the JSONObject or JSONArray for the JSON methods.
         */
        public void responseSuccess(String response);

        /**
         * Receives VolleyError.getMessage(), which can be null.
         */
        public void responseFailure(String error);
    }

}
