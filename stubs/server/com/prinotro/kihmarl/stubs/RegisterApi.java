// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Register
// controller: sign-up, the IsActive check, log-out and the user agreement.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

final class RegisterApi {

    /** The profile keys of a patient, as PatientData and UserProfileView carry them. */
    static final String[] PROFILE_KEYS = {"PatientRecordId", "PatientRecordNumber", "FirstName", "MiddleName", "LastName",
            "EmailId", "MobileNumber", "DateOfBirth", "Gender", "Height", "Weight", "Image", "NRIC", "trackCode", "UserTypeId"};

    private static final Random RANDOM = new Random();

    private RegisterApi() {
    }

    static void register() {
        StandInServer.route("/api/Register/FirstTimeUserRegistration", RegisterApi::firstTimeUserRegistration);
        StandInServer.route("/api/Register/IsActive", RegisterApi::isActive);
        StandInServer.route("/api/Register/LogOut", RegisterApi::logOut);
        StandInServer.route("/api/Register/UserAgreement", RegisterApi::userAgreement);
    }

    /**
     * Finds the patient by member id + mobile number, or creates one (profile fields from the seed member if any),
     * binds the device and issues a fresh 6-digit trackCode. Status: 1000 new, 1007 existing, 1002 no device id,
     * 1003 member deactivated, 1008 insured member whose sign-up is restricted, 1005 member id or mobile missing.
     */
    static synchronized Reply firstTimeUserRegistration(Request req) throws JSONException {
        String deviceId = req.param("DeviceId").trim();
        String recordNumber = req.param("PatientRecordNumber").trim();
        String mobile = req.param("MobileNumber").trim();
        if (deviceId.isEmpty()) {
            return status("1002");
        }
        JSONObject member = Store.member(recordNumber);
        if (member != null && member.optBoolean("Deactivated")) {
            return status("1003");
        }
        if (member != null && member.optBoolean("SignUpRestricted")) {
            return status("1008");
        }
        if (recordNumber.isEmpty() || mobile.isEmpty()) {
            return status("1005");
        }
        JSONObject patient = Store.findPatient(recordNumber, mobile);
        String status = patient == null ? "1000" : "1007";
        if (patient == null) {
            patient = new JSONObject();
            for (String key : PROFILE_KEYS) {
                patient.put(key, member == null ? "" : member.optString(key));
            }
            patient.put("PatientRecordId", Store.nextId("patient"));
            patient.put("PatientRecordNumber", recordNumber);
            patient.put("MobileNumber", mobile);
            patient.put("RegisteredAt", StandInServer.now());
        }
        String oldCode = patient.optString("trackCode");
        String code;
        do {
            code = String.format("%06d", RANDOM.nextInt(1_000_000));
        } while (code.equals(oldCode));
        patient.put("trackCode", code);
        patient.put("UserTypeId", req.param("UserTypeId"));
        patient.put("DeviceId", deviceId);
        patient.put("DeviceName", req.param("DeviceName"));
        patient.put("InsuranceProviderId", req.param("InsuranceProviderId"));
        Store.putPatient(patient);
        return Reply.json(new JSONObject().put("Status", status).put("PatientData", profile(patient)));
    }

    /**
     * 1006 unknown patient, 1003 deactivated member, 1002 device not the one bound to the patient, else 1004 with
     * the healthprofile flags ("1" = the patient has stored items of that kind). Records location and last seen.
     */
    static synchronized Reply isActive(Request req) throws JSONException {
        JSONObject patient = Store.patient(req.param("PatientId").trim());
        if (patient == null) {
            return Reply.json(new JSONObject().put("IsActive", "1006"));
        }
        String id = patient.getString("PatientRecordId");
        patient.put("Latitude", req.param("lat"));
        patient.put("Longitude", req.param("lng"));
        patient.put("LastSeen", StandInServer.now());
        Store.putPatient(patient);

        JSONObject reply = new JSONObject().put("UserTypeId", patient.optString("UserTypeId"));
        String deviceId = req.param("deviceId").trim();
        if (isDeactivated(patient)) {
            return Reply.json(reply.put("IsActive", "1003"));
        }
        if (deviceId.isEmpty() || !deviceId.equals(patient.optString("DeviceId"))) {
            return Reply.json(reply.put("IsActive", "1002"));
        }
        JSONObject flags = new JSONObject()
                .put("HealthConditions", flag(Store.HEALTH_CONDITIONS, id))
                .put("Allergies", flag(Store.ALLERGIES, id))
                .put("Vaccinations", flag(Store.VACCINATIONS, id))
                .put("Surgery", flag(Store.SURGERIES, id))
                .put("HealthRecords", flag(Store.TEST_RESULTS, id))
                .put("Vitals", flag(Store.TRACKER_READINGS, id));
        return Reply.json(reply.put("IsActive", "1004").put("healthprofile", new JSONArray().put(flags)));
    }

    /** Unbinds the device from the patient (query name "PatintRecordId" is the app's spelling). */
    static synchronized Reply logOut(Request req) throws JSONException {
        JSONObject patient = Store.patient(req.param("PatintRecordId").trim());
        if (patient == null) {
            return Reply.message("Failure");
        }
        patient.put("DeviceId", "");
        patient.put("LoggedOutAt", StandInServer.now());
        Store.putPatient(patient);
        return Reply.message("Success");
    }

    static Reply userAgreement(Request req) throws JSONException {
        String id = req.param("AppUserId").trim();
        if (Store.patient(id) == null) {
            return Reply.message("Failure");
        }
        Store.add(Store.AGREEMENTS, id, new JSONObject()
                .put("AppUserId", id)
                .put("DeviceType", req.param("DeviceType"))
                .put("DeviceId", req.param("DeviceId"))
                .put("IpAdrees", req.param("IpAdrees"))
                .put("AcceptedAt", StandInServer.now()));
        return Reply.message("Success");
    }

    /** A patient is deactivated when the seed (or a later putMember) marks its member id so. */
    static boolean isDeactivated(JSONObject patient) {
        JSONObject member = Store.member(patient.optString("PatientRecordNumber"));
        return member != null && member.optBoolean("Deactivated");
    }

    /** The profile keys of a stored patient. */
    static JSONObject profile(JSONObject patient) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : PROFILE_KEYS) {
            profile.put(key, patient.optString(key));
        }
        return profile;
    }

    private static String flag(String kind, String patientRecordId) {
        return Store.list(kind, patientRecordId).isEmpty() ? "0" : "1";
    }

    private static Reply status(String code) throws JSONException {
        return Reply.json(new JSONObject().put("Status", code));
    }
}
