// Part of the stand-in backend for the app's tests and launcher (not the real backend): the HelpAndSupport
// controller: a patient's support messages, posted and listed back.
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
     * is the support team's answer, null (nobody has answered it here). An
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
                .put("Comment", JSONObject.NULL));
        return Reply.message("Success");
    }

    /**
     * /api/HelpAndSupport/Get/{PatientRecordId}?Type&count: that patient's messages of Type, the seed's answered
     * ones and those posted, newest first, paged.
     */
    static Reply get(Request req) throws JSONException {
        String type = req.param("Type").trim();
        List<JSONObject> matching = new ArrayList<>();
        List<JSONObject> posts = seeded("helpPosts", req.tail);
        posts.addAll(Store.list(Store.HELP_POSTS, req.tail));
        for (JSONObject post : posts) {
            if (type.isEmpty() || type.equals(post.optString("Type"))) {
                matching.add(post);
            }
        }
        Collections.reverse(matching);
        return Reply.json(StandInServer.page(matching, req.param("count")));
    }

    /**
     * The answered threads the seed holds for that patient's member id (seed object: member id → threads, oldest
     * first), copies each carrying the patient's id as UserId; none for an unknown patient.
     */
    static List<JSONObject> seeded(String seedKey, String userId) throws JSONException {
        JSONObject patient = Store.patient(userId);
        JSONArray threads = patient == null ? null
                : Store.seedObject(seedKey).optJSONArray(patient.optString("PatientRecordNumber").toUpperCase(Locale.ROOT));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; threads != null && i < threads.length(); i++) {
            list.add(new JSONObject(threads.getJSONObject(i).toString()).put("UserId", userId));
        }
        return list;
    }
}
