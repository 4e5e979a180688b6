// Part of the stand-in backend for the app's tests and launcher (not the real backend): the HealthTracker
// controller: the tracker types, and the readings kept in Store.TRACKER_READINGS.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HealthTrackerApi {

    private HealthTrackerApi() {
    }

    static void register() {
        // The tracker groups (ten) in the order ExpandableListAdapter's positions expect, each with its children in order.
        StandInServer.route("/api/HealthTracker/TrackerTypeList", req -> Reply.json(Store.seedArray("trackerTypes")));
        StandInServer.route("/api/HealthTracker/AddHealthTracker", HealthTrackerApi::addHealthTracker);
        StandInServer.route("/api/HealthTracker/HealthTrackerList", HealthTrackerApi::healthTrackerList);
    }

    /** Stores one reading of a registered patient: its type, day and Value1…Value8 as sent, plus Notes. */
    static Reply addHealthTracker(Request req) throws Exception {
        String userId = req.param("UserId").trim();
        String day = day(req.param("TrackerDate"));
        if (Store.patient(userId) == null) {
            return Reply.message("User not found");
        }
        if (req.param("TrackerTypeId").trim().isEmpty() || day.isEmpty()) {
            return Reply.message("TrackerTypeId and TrackerDate are required");
        }
        JSONObject reading = new JSONObject()
                .put("HealthTrackerId", Store.nextId(Store.TRACKER_READINGS))
                .put("TrackerTypeId", req.param("TrackerTypeId").trim())
                .put("TrackerDate", day + "T00:00:00")
                .put("Notes", req.param("Notes"));
        for (int i = 1; i <= 8; i++) {
            reading.put("Value" + i, req.param("Value" + i));
        }
        Store.add(Store.TRACKER_READINGS, userId, reading);
        return Reply.message("Success");
    }

    /** The patient's readings of one type whose day lies within FromDate…ToDate (whole days; empty = open), oldest first. */
    static Reply healthTrackerList(Request req) {
        String type = req.param("TrackerTypeId").trim();
        String from = day(req.param("FromDate"));
        String to = day(req.param("ToDate"));
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject reading : Store.list(Store.TRACKER_READINGS, req.param("UserId").trim())) {
            String day = day(reading.optString("TrackerDate"));
            if (reading.optString("TrackerTypeId").equals(type)
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                matching.add(reading);
            }
        }
        matching.sort(Comparator.comparing(r -> r.optString("TrackerDate")));
        return Reply.json(new JSONArray(matching));
    }

    /** The yyyy-MM-dd day of any of the screens' date forms (…'T'HH:mm:ss, with 'Z', an offset or nothing); "" if none. */
    private static String day(String date) {
        String d = date.trim();
        return d.matches("\\d{4}-\\d{2}-\\d{2}.*") ? d.substring(0, 10) : "";
    }
}
