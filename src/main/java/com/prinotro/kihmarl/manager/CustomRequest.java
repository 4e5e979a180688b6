/*
 * Volley request that sends an optional JSONObject as a UTF-8 JSON body and parses the reply into
 * a JSONArray. Parsing happens in parseNetworkResponse, and its result reaches the listener
 * through deliverResponse, while network and parse failures go to the error listener.
 */
package com.prinotro.kihmarl.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Posts a JSON object and delivers the reply as a JSONArray, for the endpoints that answer with
 * an array.
 */
public class CustomRequest extends Request<JSONArray> {

    private final JSONObject mBody;
    private final Response.Listener<JSONArray> mListener;

    public CustomRequest(int method, String url, JSONObject body, Response.Listener<JSONArray> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mBody = body;
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends the request with no body.
            return mBody == null ? null : mBody.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header, or UTF-8 when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // A reply that is not a JSON array, such as a JSON object, throws JSONException here
            // and is reported as a ParseError.
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        mListener.onResponse(response);
    }
}
