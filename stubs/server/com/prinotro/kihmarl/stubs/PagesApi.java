// Part of the stand-in backend for the app's tests and launcher (not the real backend): the web pages the
// app opens in WebViews and the content-page controller PrivacyPolicy.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

final class PagesApi {

    // The app compares the loaded URL with these two strings exactly, so the links name host and scheme.
    static final String AGREEMENT_SUCCESS_URL = "https://api.clinic.example/home/AgreementSuccess";
    static final String INTAKE_SUCCESS_URL = "https://portal.example/Intake/IntakeSuccess";

    private PagesApi() {
    }

    static void register() {
        StandInServer.route("/api/PrivacyPolicy/PrivacyPolicyGet", req -> Reply.json(Store.seedObject("privacyPolicy")));
        StandInServer.route("/home/Agreement", PagesApi::agreement);
        StandInServer.route("/home/AgreementSuccess", req -> Reply.page("Thank you", "<p>You accepted the user agreement.</p>"));
        StandInServer.route("/Intake/index", PagesApi::intakeForm);
        StandInServer.route("/Intake/IntakeSuccess", PagesApi::intakeSuccess);
        JSONObject pages = Store.seedObject("pages");
        for (Iterator<String> paths = pages.keys(); paths.hasNext(); ) {
            String path = paths.next();
            JSONObject page = pages.optJSONObject(path);
            StandInServer.route(path, req -> Reply.page(page.optString("Title"), paragraphs(page.optJSONArray("Paragraphs"))));
        }
    }

    /** /home/Agreement?UserId&UserType: the agreement text and an Accept link. */
    static Reply agreement(Request req) {
        JSONObject agreement = Store.seedObject("agreement");
        return Reply.page(agreement.optString("Title"), paragraphs(agreement.optJSONArray("Paragraphs"))
                + "\n<p><a id=\"accept\" href=\"" + AGREEMENT_SUCCESS_URL + "\">Accept</a></p>");
    }

    /** /Intake/index?id={PatientRecordId}: a form with the seed's questions, posted to IntakeSuccess. */
    static Reply intakeForm(Request req) {
        String id = req.param("id").trim();
        if (Store.patient(id) == null) {
            return Reply.page("Intake form", "<p>No patient with this id.</p>");
        }
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"" + INTAKE_SUCCESS_URL + "\">\n"
                + "<input type=\"hidden\" name=\"id\" value=\"" + Reply.esc(id) + "\">\n");
        JSONArray questions = Store.seedArray("intakeQuestions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.optJSONObject(i);
            String name = Reply.esc(q.optString("Name"));
            form.append("<p><label for=\"").append(name).append("\">").append(Reply.esc(q.optString("Label")))
                    .append("</label><br><textarea id=\"").append(name).append("\" name=\"").append(name)
                    .append("\"></textarea></p>\n");
        }
        form.append("<p><button type=\"submit\">Send</button></p>\n</form>");
        return Reply.page("Intake form", form.toString());
    }

    /** Stores the posted answers for the patient named by the hidden "id" field. */
    static Reply intakeSuccess(Request req) throws JSONException {
        String id = req.param("id").trim();
        if (Store.patient(id) == null) {
            return Reply.page("Intake form", "<p>Nothing was saved: no patient with this id.</p>");
        }
        JSONObject answers = new JSONObject()
                .put("IntakeId", Store.nextId(Store.INTAKE_FORMS))
                .put("PatientRecordId", id)
                .put("CreateTime", StandInServer.now());
        JSONArray questions = Store.seedArray("intakeQuestions");
        for (int i = 0; i < questions.length(); i++) {
            String name = questions.optJSONObject(i).optString("Name");
            answers.put(name, req.param(name));
        }
        Store.add(Store.INTAKE_FORMS, id, answers);
        return Reply.page("Thank you", "<p>Your intake form was saved.</p>");
    }

    static String paragraphs(JSONArray texts) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; texts != null && i < texts.length(); i++) {
            html.append("<p>").append(Reply.esc(texts.optString(i))).append("</p>\n");
        }
        return html.toString();
    }
}
