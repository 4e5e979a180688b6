// Part of the stand-in backend for the app's tests and launcher (not the real backend): one incoming request,
// with its query and body parameters looked up case-insensitively.
package com.prinotro.kihmarl.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Request {

    /** Path with repeated slashes collapsed and no trailing slash, in the case the app sent. */
    final String path;
    /** The id segment after a prefix route, e.g. the PatientRecordId of /api/HelpAndSupport/Get/{id}. */
    String tail = "";
    /** The JSON body (or the fields of a form post); empty when there is none. */
    final JSONObject body;

    private final Map<String, String> query = new HashMap<>();
    private final Map<String, Object> bodyByKey = new HashMap<>();

    private Request(String path, String rawQuery, JSONObject body) {
        this.path = path;
        this.body = body;
        for (Map.Entry<String, String> param : parseForm(rawQuery).entrySet()) {
            query.put(param.getKey().toLowerCase(Locale.ROOT), param.getValue());
        }
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String k = keys.next();
            bodyByKey.put(k.toLowerCase(Locale.ROOT), body.opt(k));
        }
    }

    static Request of(HttpExchange exchange) throws IOException, JSONException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JSONObject body = new JSONObject();
        if (contentType.contains("x-www-form-urlencoded")) {
            for (Map.Entry<String, String> field : parseForm(text).entrySet()) {
                body.put(field.getKey(), field.getValue());
            }
        } else if (text.startsWith("{")) {
            body = new JSONObject(text);
        }
        return new Request(StandInServer.normalize(exchange.getRequestURI().getPath()), exchange.getRequestURI().getRawQuery(), body);
    }

    /** A query parameter, else a body field, by case-insensitive name; "" when absent. Scalars come back as text. */
    String param(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (query.containsKey(key)) {
            return query.get(key);
        }
        Object value = bodyByKey.get(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /** Parses "a=1&b=2" (URL-decoded; empty names skipped, the last of a repeated name wins). */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty()) {
                fields.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
