// Part of the stand-in backend for the app's tests and launcher (not the real backend): one reply. JSON or HTML
// (UTF-8) or a stored file or the placeholder picture, never with cache headers (the app's Volley GETs would otherwise show stale lists).
package com.prinotro.kihmarl.stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200 with a file's bytes (an uploaded picture, a document). */
    static Reply file(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** HTTP 200 with stubs/placeholder.png, the picture served for every picture the seed names. */
    static Reply placeholder() throws IOException {
        return file("image/png", Files.readAllBytes(Paths.get("stubs/placeholder.png")));
    }

    /** HTTP 200 with a JSONObject or JSONArray: the app reads errors from the body, never from the status. */
    static Reply json(Object jsonObjectOrArray) {
        return new Reply(200, "application/json; charset=utf-8", jsonObjectOrArray.toString());
    }

    /** {"Message": text}, the result of most writes ("Success" or a failure text). */
    static Reply message(String text) throws JSONException {
        return json(new JSONObject().put("Message", text));
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page);
    }

    /** A small HTML page; {@code bodyHtml} is inserted as is, so escape any text with {@link #esc}. */
    static Reply page(String title, String bodyHtml) {
        return html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n"
                + bodyHtml + "\n</body></html>\n");
    }

    static Reply notFound(String path) {
        return new Reply(404, "text/plain; charset=utf-8", "No endpoint here: " + path + "\n");
    }

    static Reply error(Exception e) {
        return new Reply(500, "text/plain; charset=utf-8", "Stand-in server error: " + e + "\n");
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
