// Part of the stand-in backend for the app's tests and launcher (not the real backend): hospitals,
// providers, medical services and Code Blue (api.md §3, §14), plus the Google Directions reply the
// Code Blue map draws its routes from. Reference data: stubs/seed-doctors.json.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class DoctorsApi {

    static final String CODE_BLUE_ALERTS = "codeBlueAlerts";

    private DoctorsApi() {
    }

    static void register() {
        StandInServer.route("/api/Settings/HospitalList", DoctorsApi::hospitalList);
        StandInServer.route("/api/Settings/HospitalList_CurrentLatlong", DoctorsApi::nearby);
        StandInServer.route("/api/Settings/HospitalDetails", DoctorsApi::hospitalDetails);
        StandInServer.route("/api/Settings/ServiceList", DoctorsApi::serviceList);
        StandInServer.route("/api/EmergencyAlert/CodeblueAlert", DoctorsApi::codeBlueAlert);
        StandInServer.route("/maps/api/directions/json", DoctorsApi::directions);
    }

    /** The directory entries of one type ("Hospital", "Practitioner", "Doctor"); every entry when Type is empty. */
    static Reply hospitalList(Request req) throws JSONException {
        return Reply.json(new JSONArray(places(req.param("Type"))));
    }

    /** The entries of a type with their distance in miles from lat/lng, nearest first. */
    static Reply nearby(Request req) throws JSONException {
        double lat = Double.parseDouble(req.param("lat"));
        double lng = Double.parseDouble(req.param("lng"));
        List<JSONObject> found = places(req.param("Type"));
        for (JSONObject p : found) {
            p.put("Distance", km(lat, lng, p.getDouble("Latitude"), p.getDouble("Longitude")) / 1.609344);
        }
        found.sort((a, b) -> Double.compare(a.optDouble("Distance"), b.optDouble("Distance")));
        return Reply.json(new JSONArray(found));
    }

    /** One hospital's page: [details], or [] for an unknown id. */
    static Reply hospitalDetails(Request req) throws JSONException {
        JSONArray reply = new JSONArray();
        for (JSONObject p : places("Hospital")) {
            if (p.optString("Id").equals(req.param("HospitalId"))) {
                reply.put(p.put("AboutHospitalId", p.optString("Id")));
            }
        }
        return Reply.json(reply);
    }

    /** Services of one hospital (HospitalId 0: all), each with its hospital's name and country. */
    static Reply serviceList(Request req) throws JSONException {
        String hospitalId = req.param("HospitalId");
        JSONArray services = Store.seedArray("medicalServices");
        JSONArray reply = new JSONArray();
        for (int i = 0; i < services.length(); i++) {
            JSONObject s = services.getJSONObject(i);
            if (hospitalId.equals("0") || hospitalId.equals(s.optString("HospitalId"))) {
                JSONObject hospital = place(s.optString("HospitalId"));
                reply.put(s.put("HospitalName", hospital.optString("LocationName"))
                        .put("CountryId", hospital.optString("CountryId")).put("CountryName", hospital.optString("CountryName")));
            }
        }
        return Reply.json(reply);
    }

    /** Stores a registered patient's alert with the position sent (and the hospital, when one is named). */
    static Reply codeBlueAlert(Request req) throws JSONException {
        // the query's PatientRecordId is always empty; the body carries the patient
        String patientId = req.body.optString("PatientRecordId");
        if (Store.patient(patientId) == null) {
            return Reply.message("Unknown patient, the alert was not sent");
        }
        JSONObject alert = new JSONObject().put("AlertId", Store.nextId(CODE_BLUE_ALERTS)).put("PatientRecordId", patientId)
                .put("lat", req.param("lat")).put("lng", req.param("lng")).put("HospitalId", req.param("HospitalId"))
                .put("CreatedDate", LocalDateTime.now().withNano(0).toString());
        Store.add(CODE_BLUE_ALERTS, patientId, alert);
        return Reply.json(new JSONObject().put("Message", "Success").put("data", alert));
    }

    /** A route from origin to destination: one leg, one step, its line as an encoded polyline of 5 points. */
    static Reply directions(Request req) throws JSONException {
        String[] from = req.param("origin").split(",");
        String[] to = req.param("destination").split(",");
        double lat0 = Double.parseDouble(from[0]), lng0 = Double.parseDouble(from[1]);
        double lat1 = Double.parseDouble(to[0]), lng1 = Double.parseDouble(to[1]);
        StringBuilder line = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (int i = 0; i <= 4; i++) {
            long lat = Math.round((lat0 + (lat1 - lat0) * i / 4) * 1E5);
            long lng = Math.round((lng0 + (lng1 - lng0) * i / 4) * 1E5);
            encode(lat - prevLat, line);
            encode(lng - prevLng, line);
            prevLat = lat;
            prevLng = lng;
        }
        JSONObject step = new JSONObject().put("polyline", new JSONObject().put("points", line.toString()));
        JSONObject leg = new JSONObject().put("steps", new JSONArray().put(step))
                .put("distance", new JSONObject().put("value", Math.round(km(lat0, lng0, lat1, lng1) * 1000)));
        return Reply.json(new JSONObject().put("status", "OK").put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg)))));
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    static List<JSONObject> places(String type) throws JSONException {
        JSONArray all = Store.seedArray("places");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (type.isEmpty() || type.equals(p.optString("Type"))) {
                found.add(p);
            }
        }
        return found;
    }

    static JSONObject place(String id) throws JSONException {
        for (JSONObject p : places("")) {
            if (p.optString("Id").equals(id)) {
                return p;
            }
        }
        return new JSONObject();
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
