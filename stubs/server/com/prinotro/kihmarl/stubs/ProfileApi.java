// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Settings
// controller's profile edit and contact address, stored on the patient.
package com.prinotro.kihmarl.stubs;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileApi {

    /** The profile fields the profile editor may change (not the ids, the mobile number or the track code). */
    static final String[] EDITABLE = {"FirstName", "LastName", "EmailId", "DateOfBirth", "Gender", "Height", "Weight"};

    private ProfileApi() {
    }

    static void register() {
        StandInServer.route("/api/Settings/UserProfileEdit", ProfileApi::userProfileEdit);
        StandInServer.route("/api/Settings/AddContact", ProfileApi::addContact);
        StandInServer.route("/api/Settings/EditContact", ProfileApi::editContact);
    }

    /** Updates the editable fields of a known patient; UserProfileView reads them back. */
    static synchronized Reply userProfileEdit(Request req) throws JSONException {
        JSONObject patient = Store.patient(req.param("UserId").trim());
        if (patient == null) {
            return Reply.message("Failure");
        }
        for (String key : EDITABLE) {
            patient.put(key, req.param(key));
        }
        Store.putPatient(patient);
        return Reply.message("Success");
    }

    /** A patient has one contact address: the first AddContact gives it an id, a later one replaces it. */
    static synchronized Reply addContact(Request req) throws JSONException {
        JSONObject patient = Store.patient(req.param("UserId").trim());
        if (patient == null) {
            return Reply.message("Failure");
        }
        JSONObject contact = patient.optJSONObject("Contact");
        String id = contact == null ? Store.nextId("contact") : contact.getString("ContactId");
        return save(patient, id, req);
    }

    /** Changes the patient's contact address, named by its ContactId. */
    static synchronized Reply editContact(Request req) throws JSONException {
        JSONObject patient = Store.patient(req.param("UserId").trim());
        JSONObject contact = patient == null ? null : patient.optJSONObject("Contact");
        if (contact == null || !contact.getString("ContactId").equals(req.param("ContactId").trim())) {
            return Reply.message("Failure");
        }
        return save(patient, contact.getString("ContactId"), req);
    }

    private static Reply save(JSONObject patient, String id, Request req) throws JSONException {
        JSONObject contact = new JSONObject().put("ContactId", id);
        for (String key : new String[]{"Address", "Street", "City", "State", "Zip", "MobileNumber"}) {
            contact.put(key, req.param(key));
        }
        Store.putPatient(patient.put("Contact", contact));
        return Reply.message("Success");
    }
}
