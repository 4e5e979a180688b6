// Part of the stand-in backend for the app's tests and launcher (not the real backend): the AskPharmacist
// controller (api.md §12): a patient's questions to the pharmacist, posted and listed back with the answers.
package com.prinotro.kihmarl.stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

final class PharmacistApi {

    static final String QUESTIONS = "pharmacistQuestions";

    private PharmacistApi() {
    }

    static void register() {
        StandInServer.route("/api/AskPharmacist/Post", PharmacistApi::post);
        StandInServer.prefixRoute("/api/AskPharmacist/Get", PharmacistApi::get);
    }

    /** Stores one question of a known patient; "Comment" is the seed's answer to it, else null (not answered yet). */
    static Reply post(Request req) throws JSONException {
        String userId = req.param("PatientRecordId").trim();
        if (Store.patient(userId) == null) {
            return Reply.message("Failure");
        }
        String createTime = req.param("CreateTime").trim();
        Store.add(QUESTIONS, userId, new JSONObject()
                .put("FeedBackId", Store.nextId(QUESTIONS))
                .put("UserId", userId)
                .put("CreateTime", createTime.isEmpty() ? StandInServer.now() : createTime)
                .put("Message", req.param("Message"))
                .put("Title", req.param("Title"))
                .put("Email", req.param("Email"))
                .put("PhoneNumber", req.param("PhoneNumber"))
                .put("Comment", HelpApi.seedReply("pharmacistAnswers", req.param("Title"), req.param("Message"))));
        return Reply.message("Success");
    }

    /** /api/AskPharmacist/Get/{PatientRecordId}?count: that patient's questions, newest first, paged. */
    static Reply get(Request req) {
        List<JSONObject> questions = Store.list(QUESTIONS, req.tail);
        Collections.reverse(questions);
        return Reply.json(StandInServer.page(questions, req.param("count")));
    }
}
