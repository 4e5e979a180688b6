// Part of the stand-in backend for the app's tests and launcher (not the real backend): the AskPharmacist
// controller: a patient's questions to the pharmacist, posted and listed back with the answered
// ones the seed holds.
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

    /** Stores one question of a known patient; "Comment", the answer, is null (nobody answers it here). */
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
                .put("Comment", JSONObject.NULL));
        return Reply.message("Success");
    }

    /** /api/AskPharmacist/Get/{PatientRecordId}?count: that patient's questions, the seed's answered ones and those posted, newest first, paged. */
    static Reply get(Request req) throws JSONException {
        List<JSONObject> questions = HelpApi.seeded("pharmacistQuestions", req.tail);
        questions.addAll(Store.list(QUESTIONS, req.tail));
        Collections.reverse(questions);
        return Reply.json(StandInServer.page(questions, req.param("count")));
    }
}
