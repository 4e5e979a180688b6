// Part of the stand-in backend for the app's tests and launcher (not the real backend): the tips pages
// and the patient portal's single sign-on page.
package com.prinotro.kihmarl.stubs;

import org.json.JSONObject;

import java.util.Iterator;

final class TipsApi {

    static final String TIPS_HOST = "https://tips-api.example";

    private TipsApi() {
    }

    /** Each seed "tipsPages" entry: its API path answers {"WapPageUrl"} and its page path serves the page. */
    static void register() {
        JSONObject pages = Store.seedObject("tipsPages");
        for (Iterator<String> apis = pages.keys(); apis.hasNext(); ) {
            String api = apis.next();
            JSONObject page = pages.optJSONObject(api);
            String path = page.optString("Page");
            StandInServer.route(api, req -> Reply.json(new JSONObject().put("WapPageUrl", TIPS_HOST + path)));
            StandInServer.route(path, req -> Reply.page(page.optString("Title"), PagesApi.paragraphs(page.optJSONArray("Paragraphs"))));
        }
        StandInServer.route("/SingleSignOn/initiate", TipsApi::singleSignOn);
    }

    /** /SingleSignOn/initiate?PatientRecordId: the portal's start page for that patient. */
    static Reply singleSignOn(Request req) {
        JSONObject patient = Store.patient(req.param("PatientRecordId").trim());
        if (patient == null) {
            return Reply.page("Patient portal", "<p>No patient with this id: please sign in to the app first.</p>");
        }
        return Reply.page("Patient portal", "<p>Signed in as " + Reply.esc((patient.optString("FirstName") + " "
                + patient.optString("LastName")).trim()) + ".</p>");
    }
}
