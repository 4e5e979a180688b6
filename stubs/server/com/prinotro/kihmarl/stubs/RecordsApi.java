// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Test controller
// (a patient's test reports with their picture and result files), the files it serves back, and the
// Patient controller's visit history (reference data from stubs/seed-records.json).
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class RecordsApi {

    /** Inside a stored report: file name → Base64 bytes (its picture and the result files added to it). */
    static final String FILES = "Files";

    private RecordsApi() {
    }

    static void register() {
        StandInServer.route("/api/Test/TestReport", RecordsApi::add);
        StandInServer.route("/api/Test/EditTestResult", RecordsApi::edit);
        StandInServer.route("/api/Test/DeleteTestResult", RecordsApi::delete);
        StandInServer.route("/api/Test/TestList", RecordsApi::list);
        StandInServer.route("/api/Test/TestResultView", RecordsApi::view);
        StandInServer.prefixRoute("/Image", req -> file(req.tail, "image/png"));
        StandInServer.prefixRoute("/Assets/TestResult", req -> file(req.tail, null));
        StandInServer.prefixRoute("/Image/Signature", RecordsApi::signature);
        StandInServer.route("/api/Patient/VisitHistoryList", RecordsApi::visits);
    }

    /** Stores a new report of UserId; a picture (Base64 PNG) is kept as the file "testresult-{id}.jpg". */
    static Reply add(Request req) throws JSONException {
        String userId = req.param("UserId").trim();
        if (Store.patient(userId) == null) {
            return Reply.message("Failure");
        }
        String id = Store.nextId(Store.TEST_RESULTS);
        JSONObject report = new JSONObject().put("TestResultId", id).put("UserId", userId)
                .put("FileNumber", req.param("FileNumber")).put("Image", JSONObject.NULL).put(FILES, new JSONObject());
        Store.add(Store.TEST_RESULTS, userId, fill(report, req));
        return Reply.message("Success");
    }

    /** Changes a report of UserId; an empty Image keeps the stored picture. */
    static Reply edit(Request req) throws JSONException {
        JSONObject report = find(req.param("TestResultId").trim());
        if (report == null || !report.optString("UserId").equals(req.param("UserId").trim())) {
            return Reply.message("Failure");
        }
        Store.replace(Store.TEST_RESULTS, "TestResultId", report.getString("TestResultId"), fill(report, req));
        return Reply.message("Success");
    }

    static Reply delete(Request req) throws JSONException {
        return Reply.message(Store.replace(Store.TEST_RESULTS, "TestResultId", req.param("testResultId").trim(), null)
                ? "Success" : "Failure");
    }

    /** ?userId&count: that patient's reports, newest first, 20 a page, without their files. */
    static Reply list(Request req) {
        List<JSONObject> reports = Store.list(Store.TEST_RESULTS, req.param("userId").trim());
        Collections.reverse(reports);
        for (JSONObject report : reports) {
            report.remove(FILES);
        }
        return Reply.json(StandInServer.page(reports, req.param("count")));
    }

    /** ?testResultId: one report with ResultFiles, the names of its files other than its picture. */
    static Reply view(Request req) throws JSONException {
        JSONObject report = find(req.param("testResultId").trim());
        if (report == null) {
            return Reply.message("Failure");
        }
        JSONArray resultFiles = new JSONArray();
        for (Iterator<String> names = report.getJSONObject(FILES).keys(); names.hasNext(); ) {
            String name = names.next();
            if (!name.equals(report.optString("Image"))) {
                resultFiles.put(name);
            }
        }
        report.remove(FILES);
        return Reply.json(report.put("ResultFiles", resultFiles));
    }

    /** A stored report's file by name; the type from the name unless given. */
    static Reply file(String name, String contentType) {
        for (JSONObject report : Store.all(Store.TEST_RESULTS)) {
            JSONObject files = report.optJSONObject(FILES);
            String data = files == null ? null : files.optString(name, null);
            if (data != null) {
                return Reply.file(contentType != null ? contentType
                        : name.toLowerCase().endsWith(".pdf") ? "application/pdf" : "application/octet-stream",
                        Base64.getMimeDecoder().decode(data));
            }
        }
        return Reply.notFound(name);
    }

    /** A clinician's signature picture from the seed's "signatureImages" (name → Base64 PNG). */
    static Reply signature(Request req) {
        String data = Store.seedObject("signatureImages").optString(req.tail, null);
        return data == null ? Reply.notFound(req.tail) : Reply.file("image/png", Base64.getMimeDecoder().decode(data));
    }

    /**
     * ?PatientRecordId: the visits the clinic recorded for that patient's member id (seed "visitHistory", member id →
     * visits), each carrying the patient's PatientRecordId; none for an unknown patient.
     */
    static Reply visits(Request req) throws JSONException {
        String patientId = req.param("PatientRecordId").trim();
        JSONObject patient = Store.patient(patientId);
        JSONArray visits = new JSONArray();
        JSONArray seeded = patient == null ? null
                : Store.seedObject("visitHistory").optJSONArray(patient.optString("PatientRecordNumber").toUpperCase());
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            visits.put(seeded.getJSONObject(i).put("PatientRecordId", patientId));
        }
        return Reply.json(visits);
    }

    /** The report's fields from an add or edit; the date is kept as yyyy-MM-dd'T'HH:mm:ss (an edit sends a trailing Z). */
    private static JSONObject fill(JSONObject report, Request req) throws JSONException {
        report.put("TestName", req.param("TestName")).put("Result", req.param("Result")).put("Notes", req.param("Notes"))
                .put("Date", req.param("Date").replaceAll("Z$", ""));
        String image = req.param("Image").replaceAll("\\s", "");
        if (!image.isEmpty()) {
            String name = "testresult-" + report.getString("TestResultId") + ".jpg";
            report.getJSONObject(FILES).put(name, image);
            report.put("Image", name);
        }
        return report;
    }

    private static JSONObject find(String testResultId) {
        for (JSONObject report : Store.all(Store.TEST_RESULTS)) {
            if (report.optString("TestResultId").equals(testResultId)) {
                return report;
            }
        }
        return null;
    }
}
