// Part of the stand-in backend for the app's tests and launcher (not the real backend): the HelpAndSupport
// controller (api.md §11): a patient's support messages, posted and listed back.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class HelpApi {

    private HelpApi() {
    }

    static void register() {
        StandInServer.route("/api/HelpAndSupport/Post", HelpApi::post);
        StandInServer.prefixRoute("/api/HelpAndSupport/Get", HelpApi::get);
    }

    /**
     * Stores one message. Posted as HelpAndSupportId/PatientRecordId, read back as FeedBackId/UserId; "Comment"
     * is the support team's answer: the seed's reply to the message's topic, else null (not answered yet). An
     * empty PatientRecordId is accepted (the
     * sign-up screen's help form is used before registration); an unknown one is not.
     */
    static Reply post(Request req) throws JSONException {
        String userId = req.param("PatientRecordId").trim();
        if (!userId.isEmpty() && Store.patient(userId) == null) {
            return Reply.message("Failure");
        }
        String createTime = req.param("CreateTime").trim();
        Store.add(Store.HELP_POSTS, userId, new JSONObject()
                .put("FeedBackId", Store.nextId(Store.HELP_POSTS))
                .put("UserId", userId)
                .put("CreateTime", createTime.isEmpty() ? StandInServer.now() : createTime)
                .put("Message", req.param("Message"))
                .put("Title", req.param("Title"))
                .put("Email", req.param("Email"))
                .put("PhoneNumber", req.param("PhoneNumber"))
                .put("Name", req.param("Name"))
                .put("Type", req.param("Type"))
                .put("Comment", seedReply("helpReplies", req.param("Title"), req.param("Message"))));
        return Reply.message("Success");
    }

    /** /api/HelpAndSupport/Get/{PatientRecordId}?Type&count: that patient's messages of Type, newest first, paged. */
    static Reply get(Request req) {
        String type = req.param("Type").trim();
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject post : Store.list(Store.HELP_POSTS, req.tail)) {
            if (type.isEmpty() || type.equals(post.optString("Type"))) {
                matching.add(post);
            }
        }
        Collections.reverse(matching);
        return Reply.json(StandInServer.page(matching, req.param("count")));
    }

    /**
     * The "Comment" of the first entry of the seed array whose "Keyword" the title or message contains (any case),
     * else JSON null.
     */
    static Object seedReply(String seedKey, String title, String message) {
        String text = (title + " " + message).toLowerCase(Locale.ROOT);
        JSONArray replies = Store.seedArray(seedKey);
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = replies.optJSONObject(i);
            if (text.contains(reply.optString("Keyword").toLowerCase(Locale.ROOT))) {
                return reply.optString("Comment");
            }
        }
        return JSONObject.NULL;
    }
}
