// Part of the stand-in backend for the app's tests and launcher (not the real backend): countries, hospitals,
// departments, doctors (profiles, ratings, referrals, tags, look-up), providers, medical services and Code Blue
// and their pictures, plus the Google Directions reply the Code Blue map draws its routes from.
// Reference data: stubs/seed-doctors.json.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class DoctorsApi {

    static final String CODE_BLUE_ALERTS = "codeBlueAlerts";
    static final String DOCTOR_RATINGS = "doctorRatings";
    static final String REFERRALS = "doctorReferrals";
    /** Page size of AllSearchList: hospitals per country. */
    static final int HOSPITALS_PAGE = 5;
    /** Appointment type names by AppointmentTypeId (1 in person, 2 call, 3 video). */
    private static final String[] APPOINTMENT_TYPES = {"", "Direct", "Call", "Video"};

    private DoctorsApi() {
    }

    static void register() {
        StandInServer.route("/api/Settings/HospitalList", DoctorsApi::hospitalList);
        StandInServer.prefixRoute("/Images", req -> Reply.placeholder());
        StandInServer.route("/api/Settings/HospitalList_CurrentLatlong", DoctorsApi::nearby);
        StandInServer.route("/api/Settings/HospitalDetails", DoctorsApi::hospitalDetails);
        StandInServer.route("/api/Settings/ServiceList", DoctorsApi::serviceList);
        StandInServer.route("/api/EmergencyAlert/CodeblueAlert", DoctorsApi::codeBlueAlert);
        StandInServer.route("/maps/api/directions/json", DoctorsApi::directions);
        StandInServer.route("/api/Settings/CountryList", req -> Reply.json(Store.seedArray("countries")));
        StandInServer.route("/api/Settings/CountrywiseHospitalList", DoctorsApi::countrywiseHospitalList);
        StandInServer.route("/api/Settings/DepartmentList", DoctorsApi::departmentList);
        StandInServer.route("/api/Settings/DoctorByType", DoctorsApi::doctorsByType);
        StandInServer.route("/api/Settings/Department_DoctotList", DoctorsApi::doctorsByType);
        StandInServer.route("/api/Settings/DoctorList", DoctorsApi::doctorsByType);
        StandInServer.route("/api/Settings/DoctorProfile", DoctorsApi::doctorProfile);
        StandInServer.route("/api/Settings/AddDoctorRating", DoctorsApi::addDoctorRating);
        StandInServer.route("/api/Settings/Country_HospitalList", DoctorsApi::searchEntries);
        StandInServer.route("/api/Settings/AllSearchList", DoctorsApi::allSearchList);
        StandInServer.route("/api/Hospital/DepartmentList", DoctorsApi::departmentsWithDoctors);
        StandInServer.route("/api/Doctor/LookUp", DoctorsApi::lookUp);
        StandInServer.route("/api/Doctor/Referral", DoctorsApi::referral);
        StandInServer.route("/api/Doctor/RemoveReference", DoctorsApi::removeReference);
        StandInServer.route("/api/DoctorTag/ActiveList", DoctorsApi::activeTags);
    }

    /** Hospitals of a country as {Id, Name}. */
    static Reply countrywiseHospitalList(Request req) throws JSONException {
        JSONArray reply = new JSONArray();
        for (JSONObject h : places("Hospital")) {
            if (h.optString("CountryId").equals(req.param("CountryId"))) {
                reply.put(new JSONObject().put("Id", h.optString("Id")).put("Name", h.optString("LocationName")));
            }
        }
        return Reply.json(reply);
    }

    /** A hospital's departments, under both key sets the callers read (DepartmentId/DepartmentName and Id/Name). */
    static Reply departmentList(Request req) throws JSONException {
        JSONArray reply = new JSONArray();
        for (JSONObject d : departments(req.param("HospitalId"))) {
            reply.put(d.put("Id", d.optString("DepartmentId")).put("Name", d.optString("DepartmentName")));
        }
        return Reply.json(reply);
    }

    /** Doctors of a department (every department when none is named) taking appointments of TypeId (0: any type). */
    static Reply doctorsByType(Request req) throws JSONException {
        String departmentId = req.param("DepartmentId");
        String typeId = req.param("TypeId");
        JSONArray reply = new JSONArray();
        for (JSONObject doc : doctors()) {
            if ((departmentId.isEmpty() || departmentId.equals(doc.optString("DepartmentId")))
                    && (typeId.isEmpty() || typeId.equals("0") || typeId.equals(doc.optString("AppointmentTypeId")))) {
                reply.put(doctorJson(doc));
            }
        }
        return Reply.json(reply);
    }

    /** [profile] of one doctor, with whether this patient has referred the doctor; [] for an unknown doctor. */
    static Reply doctorProfile(Request req) throws JSONException {
        JSONObject doc = doctor(req.param("DoctorId"));
        JSONArray reply = new JSONArray();
        if (doc != null) {
            JSONObject profile = doctorJson(doc);
            profile.put("ReferralStatus", String.valueOf(referral(req.param("PatientRecordId"), doc.optString("DoctorId")) != null));
            reply.put(profile);
        }
        return Reply.json(reply);
    }

    /** A patient's rating of a doctor (0 to 5); rating again replaces it. */
    static Reply addDoctorRating(Request req) throws JSONException {
        String patientId = req.param("usrId");
        String doctorId = req.param("doctorId");
        if (Store.patient(patientId) == null || doctor(doctorId) == null) {
            return Reply.message("Unknown patient or doctor, the rating was not saved");
        }
        float rating;
        try {
            rating = Float.parseFloat(req.param("rating"));
        } catch (NumberFormatException e) {
            return Reply.message("The rating is not a number");
        }
        if (rating < 0 || rating > 5) {
            return Reply.message("A rating is from 0 to 5");
        }
        JSONObject item = new JSONObject().put("DoctorId", doctorId).put("Rating", rating);
        if (!Store.replace(DOCTOR_RATINGS, patientId, "DoctorId", doctorId, item)) {
            Store.add(DOCTOR_RATINGS, patientId, item);
        }
        return Reply.message("Success");
    }

    /** The hospital search box's entries: countries, hospitals and doctors ("Practitioner"). */
    static Reply searchEntries(Request req) throws JSONException {
        JSONArray reply = new JSONArray();
        JSONArray countries = Store.seedArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            JSONObject c = countries.getJSONObject(i);
            reply.put(new JSONObject().put("Id", c.optString("CountryId")).put("Name", c.optString("CountryName")).put("Type", "Country"));
        }
        for (JSONObject h : places("Hospital")) {
            reply.put(new JSONObject().put("Id", h.optString("Id")).put("Name", h.optString("LocationName")).put("Type", "Hospital"));
        }
        for (JSONObject doc : doctors()) {
            reply.put(new JSONObject().put("Id", doc.optString("DoctorId")).put("Name", name(doc)).put("Type", "Practitioner"));
        }
        return Reply.json(reply);
    }

    /**
     * The directory of a country (of every country when CountryId names none): per country one page of
     * {@link #HOSPITALS_PAGE} hospitals from offset count, each with its departments and their doctors.
     */
    static Reply allSearchList(Request req) throws JSONException {
        String countryId = req.param("CountryId");
        JSONArray countries = Store.seedArray("countries");
        boolean known = false;
        for (int i = 0; i < countries.length(); i++) {
            known |= countries.getJSONObject(i).optString("CountryId").equals(countryId);
        }
        JSONArray reply = new JSONArray();
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            if (known && !country.optString("CountryId").equals(countryId)) {
                continue;
            }
            List<JSONObject> hospitals = new ArrayList<>();
            for (JSONObject h : places("Hospital")) {
                if (h.optString("CountryId").equals(country.optString("CountryId"))) {
                    hospitals.add(h);
                }
            }
            JSONArray hospitalsPage = StandInServer.page(hospitals, req.param("count"), HOSPITALS_PAGE);
            JSONArray page = new JSONArray();
            for (int k = 0; k < hospitalsPage.length(); k++) {
                JSONObject h = hospitalsPage.getJSONObject(k);
                page.put(new JSONObject().put("Id", h.optString("Id")).put("CountryId", h.optString("CountryId"))
                        .put("HospitalName", h.optString("LocationName")).put("Image", h.optString("Image"))
                        .put("Type", h.optString("Type")).put("Description", h.optString("Description"))
                        .put("Department", departmentsWithDoctors(h)));
            }
            reply.put(country.put("Hospital", page));
        }
        return Reply.json(reply);
    }

    /** A hospital's departments, each with its doctors. */
    static Reply departmentsWithDoctors(Request req) throws JSONException {
        return Reply.json(departmentsWithDoctors(place(req.param("HospitalId"))));
    }

    private static JSONArray departmentsWithDoctors(JSONObject hospital) throws JSONException {
        JSONArray reply = new JSONArray();
        for (JSONObject d : departments(hospital.optString("Id", "-"))) {
            JSONArray docs = new JSONArray();
            for (JSONObject doc : doctors()) {
                if (doc.optString("DepartmentId").equals(d.optString("DepartmentId"))) {
                    docs.put(new JSONObject().put("DoctorId", doc.optString("DoctorId")).put("DoctorName", name(doc))
                            .put("Image", doc.optString("Image")).put("Type", doc.optString("Type"))
                            .put("Fees", doc.optString("Fee")).put("FeesString", doc.optString("FeesString")));
                }
            }
            reply.put(d.put("Type", hospital.optString("Type")).put("CountryId", hospital.optString("CountryId"))
                    .put("HospitalName", hospital.optString("LocationName")).put("Doctor", docs));
        }
        return reply;
    }

    /**
     * Doctors within distance km of lat/lng that carry any of the tags (every doctor when no tag is given),
     * nearest first, with their distance in km; [] when the position is not a number.
     */
    static Reply lookUp(Request req) throws JSONException {
        double lat, lng, radius;
        try {
            lat = Double.parseDouble(req.param("lat"));
            lng = Double.parseDouble(req.param("lng"));
            radius = Double.parseDouble(req.param("distance"));
        } catch (NumberFormatException e) {
            return Reply.json(new JSONArray());
        }
        List<String> tagIds = new ArrayList<>();
        for (String t : req.param("tagIds").split(",")) {
            if (!t.trim().isEmpty()) {
                tagIds.add(t.trim());
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject doc : doctors()) {
            double km = km(lat, lng, doc.getDouble("Latitude"), doc.getDouble("Longitude"));
            boolean tagged = tagIds.isEmpty();
            for (String own : tagIds(doc)) {
                tagged |= tagIds.contains(own);
            }
            if (km <= radius && tagged) {
                JSONObject hospital = place(doc.optString("HospitalId"));
                JSONObject d = doctorJson(doc);
                found.add(d.put("LocationName", d.optString("DoctorName")).put("Address", hospital.optString("Address"))
                        .put("Type", doc.optString("Type")).put("Distance", km)
                        .put("WaitingTime", hospital.optString("WaitingTime")).put("Email", hospital.optString("Email"))
                        .put("FacebookUrl", hospital.optString("FacebookUrl")).put("TwitterUrl", hospital.optString("TwitterUrl"))
                        .put("GooglePlus", hospital.optString("GooglePlus")).put("Vimeo", hospital.optString("Vimeo"))
                        .put("WebsiteUrl", hospital.optString("WebsiteUrl")));
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("Distance"), b.optDouble("Distance")));
        return Reply.json(new JSONArray(found));
    }

    /** Stores that the patient refers the doctor (once). */
    static Reply referral(Request req) throws JSONException {
        String patientId = req.param("PatientRecordId");
        String doctorId = req.param("DoctorId");
        if (Store.patient(patientId) == null || doctor(doctorId) == null) {
            return Reply.message("Unknown patient or doctor, no referral was sent");
        }
        if (referral(patientId, doctorId) == null) {
            Store.add(REFERRALS, patientId, new JSONObject().put("ReferralKey", patientId + ":" + doctorId).put("DoctorId", doctorId)
                    .put("DepartmentId", req.param("DepartmentId")).put("HospitalId", req.param("HospitalId"))
                    .put("CountryId", req.param("CountryId")).put("CreatedDate", StandInServer.now()));
        }
        return Reply.message("Success");
    }

    /** Deletes the patient's referral of the doctor. */
    static Reply removeReference(Request req) throws JSONException {
        boolean removed = Store.removeById(REFERRALS, "ReferralKey", req.param("PatientRecordId") + ":" + req.param("DoctorId"));
        return Reply.message(removed ? "Success" : "There is no such referral");
    }

    /** The tags not switched off. */
    static Reply activeTags(Request req) throws JSONException {
        JSONArray tags = Store.seedArray("doctorTags");
        JSONArray reply = new JSONArray();
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            if (tag.optBoolean("IsActive", true)) {
                reply.put(new JSONObject().put("DoctorTagId", tag.optString("DoctorTagId")).put("TagName", tag.optString("TagName")));
            }
        }
        return Reply.json(reply);
    }

    /** A doctor as the doctor lists and the profile read it, with the average of the stored ratings. */
    static JSONObject doctorJson(JSONObject doc) throws JSONException {
        String doctorId = doc.optString("DoctorId");
        double sum = 0;
        int n = 0;
        for (JSONObject r : Store.all(DOCTOR_RATINGS)) {
            if (r.optString("DoctorId").equals(doctorId)) {
                sum += r.getDouble("Rating");
                n++;
            }
        }
        JSONObject dept = new JSONObject();
        for (JSONObject d : departments("")) {
            if (d.optString("DepartmentId").equals(doc.optString("DepartmentId"))) {
                dept = d;
            }
        }
        JSONObject hospital = place(doc.optString("HospitalId"));
        JSONArray tagNames = new JSONArray();
        JSONArray tags = Store.seedArray("doctorTags");
        List<String> own = tagIds(doc);
        for (int i = 0; i < tags.length(); i++) {
            if (own.contains(tags.getJSONObject(i).optString("DoctorTagId"))) {
                tagNames.put(tags.getJSONObject(i).optString("TagName"));
            }
        }
        int type = doc.optInt("AppointmentTypeId");
        return new JSONObject().put("DoctorId", doctorId).put("DoctorName", name(doc)).put("Description", doc.optString("Description"))
                .put("DepartmentId", doc.optString("DepartmentId")).put("DepartmentName", dept.optString("DepartmentName"))
                .put("Rating", String.valueOf(n == 0 ? 0 : Math.round(sum / n * 10) / 10.0)).put("Image", doc.optString("Image"))
                .put("AppointmentType", type > 0 && type < APPOINTMENT_TYPES.length ? APPOINTMENT_TYPES[type] : "")
                .put("AppointmentTypeId", doc.optString("AppointmentTypeId")).put("ChildType", "")
                .put("CountryId", doc.optString("CountryId")).put("HospitalId", doc.optString("HospitalId"))
                .put("HospitalName", hospital.optString("LocationName")).put("PhoneNumber", doc.optString("PhoneNumber"))
                .put("Fees", doc.optString("Fee")).put("FeesString", doc.optString("FeesString")).put("Currency", doc.optString("Currency"))
                .put("Latitude", doc.optDouble("Latitude")).put("Longitude", doc.optDouble("Longitude")).put("Tags", tagNames);
    }

    private static List<String> tagIds(JSONObject doc) throws JSONException {
        JSONArray ids = doc.optJSONArray("TagIds");
        List<String> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            list.add(ids.getString(i));
        }
        return list;
    }

    private static String name(JSONObject doc) {
        return "Dr. " + doc.optString("FirstName") + " " + doc.optString("LastName");
    }

    /** The seed doctors ("doctors", with their "Schedule"; the appointments' time slots read the same list). */
    static List<JSONObject> doctors() throws JSONException {
        JSONArray all = Store.seedArray("doctors");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    static JSONObject doctor(String doctorId) throws JSONException {
        for (JSONObject doc : doctors()) {
            if (doc.optString("DoctorId").equals(doctorId)) {
                return doc;
            }
        }
        return null;
    }

    /** Departments of a hospital (of every hospital when hospitalId is empty). */
    private static List<JSONObject> departments(String hospitalId) throws JSONException {
        JSONArray all = Store.seedArray("departments");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            if (hospitalId.isEmpty() || hospitalId.equals(d.optString("HospitalId"))) {
                list.add(d);
            }
        }
        return list;
    }

    private static JSONObject referral(String patientId, String doctorId) {
        for (JSONObject r : Store.list(REFERRALS, patientId)) {
            if (r.optString("DoctorId").equals(doctorId)) {
                return r;
            }
        }
        return null;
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
        // Unlike the Google Directions API, which follows roads and gives each route an
        // overview_polyline, bounds and legs with duration, addresses and many steps, this stub
        // always answers with one route, one leg and one step whose line runs straight from origin
        // to destination through five evenly spaced points. Travel mode, waypoints, alternatives
        // and the key are not read, so every mode gets the same line, and a request with no key is
        // answered as well, where Google denies it.
        String[] from = req.param("origin").split(",");
        String[] to = req.param("destination").split(",");
        // Google also accepts addresses, place names and place IDs as origin and destination; this
        // stub only takes "lat,lng", and any other text throws from the split index or parseDouble
        // instead of coming back as a reply with an error status.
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
        // The status here is always OK; Google can also answer with statuses such as ZERO_RESULTS
        // or NOT_FOUND when it finds no route or place, which this stub never returns.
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
