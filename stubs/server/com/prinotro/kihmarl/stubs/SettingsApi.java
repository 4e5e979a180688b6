// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Settings
// controller: the profile view and the organisation / developer pages' data.
package com.prinotro.kihmarl.stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register() {
        StandInServer.route("/api/Settings/UserProfileView", SettingsApi::userProfileView);
        StandInServer.route("/api/Settings/AboutHospital", req -> Reply.json(Store.seedArray("aboutHospital")));
        StandInServer.route("/api/Settings/Getdeveloper", req -> Reply.json(Store.seedArray("developer")));
    }

    /** The stored patient's profile plus BMI; {} for an unknown userId. */
    static Reply userProfileView(Request req) throws JSONException {
        JSONObject patient = Store.patient(req.param("userId").trim());
        if (patient == null) {
            return Reply.json(new JSONObject());
        }
        return Reply.json(RegisterApi.profile(patient)
                .put("BMI", bmi(patient.optString("Height"), patient.optString("Weight")))
                .put("CountryId", patient.optString("CountryId"))
                .put("Id", patient.optString("Id")));
    }

    /** Weight (kg) / height (m)², one decimal; "" when either is missing or not a number. */
    private static String bmi(String heightCm, String weightKg) {
        try {
            double m = Double.parseDouble(heightCm) / 100;
            return m > 0 ? String.format(Locale.ROOT, "%.1f", Double.parseDouble(weightKg) / (m * m)) : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
