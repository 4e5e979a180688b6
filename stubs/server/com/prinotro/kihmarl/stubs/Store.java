// Part of the stand-in backend for the app's tests and launcher (not the real backend): in-memory storage of
// what the app writes, plus the reference data of stubs/seed.json.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Thread-safe: every method locks the class. Objects are copied in and out, so a caller's changes reach the store
 * only through {@link #putPatient}, {@link #putMember}, {@link #add}, {@link #replace} or {@link #removeById}.
 */
public final class Store {

    /** Optional override of the seed file path (default stubs/seed.json, relative to the project root). */
    public static final String SEED_PROPERTY = "kihmarl.stub.seed";
    static final String SEED_DEFAULT = "stubs/seed.json";

    // Kinds of per-patient lists ({@link #list}); the first six feed the IsActive "healthprofile" flags.
    public static final String ALLERGIES = "allergies";
    public static final String HEALTH_CONDITIONS = "healthConditions";
    public static final String VACCINATIONS = "vaccinations";
    public static final String SURGERIES = "surgeries";
    public static final String TEST_RESULTS = "testResults";
    public static final String TRACKER_READINGS = "trackerReadings";
    public static final String APPOINTMENTS = "appointments";
    public static final String HELP_POSTS = "helpPosts";
    public static final String AGREEMENTS = "agreements";
    public static final String INTAKE_FORMS = "intakeForms";

    private static JSONObject seed;
    /** Seed members by upper-cased PatientRecordNumber (member id). */
    private static final Map<String, JSONObject> MEMBERS = new HashMap<>();
    /** Patients by PatientRecordId, in registration order. */
    private static final Map<String, JSONObject> PATIENTS = new LinkedHashMap<>();
    /** kind → PatientRecordId → items in the order they were added. */
    private static final Map<String, Map<String, List<JSONObject>>> LISTS = new HashMap<>();
    private static final Map<String, Integer> COUNTERS = new HashMap<>();

    private Store() {
    }

    /** Reads the seed file once. */
    static synchronized void load() {
        if (seed != null) {
            return;
        }
        String file = System.getProperty(SEED_PROPERTY, SEED_DEFAULT);
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            // each area's reference data may stand in its own seed-<area>.json beside the main seed
            try (DirectoryStream<Path> areas = Files.newDirectoryStream(Paths.get(file).toAbsolutePath().getParent(), "seed-*.json")) {
                for (Path area : areas) {
                    JSONObject more = new JSONObject(new String(Files.readAllBytes(area), StandardCharsets.UTF_8));
                    for (Iterator<String> keys = more.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        seed.put(key, more.get(key));
                    }
                }
            }
            JSONArray members = seed.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                putMember(members.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in server: cannot read seed " + file + ": " + e, e);
        }
    }

    /** A copy of a seed object, e.g. "privacyPolicy". */
    public static synchronized JSONObject seedObject(String key) {
        return copy(seed.optJSONObject(key));
    }

    /** A copy of a seed array, e.g. "trackerTypes". */
    public static synchronized JSONArray seedArray(String key) {
        try {
            return new JSONArray(seed.getJSONArray(key).toString());
        } catch (JSONException e) {
            throw new IllegalStateException("seed has no array " + key, e);
        }
    }

    /** The next id of a kind: "1", "2", … */
    public static synchronized String nextId(String kind) {
        int id = COUNTERS.getOrDefault(kind, 0) + 1;
        COUNTERS.put(kind, id);
        return String.valueOf(id);
    }

    /** The seed member with this member id (flags "Deactivated", "SignUpRestricted"), or null. */
    public static synchronized JSONObject member(String recordNumber) {
        return copy(MEMBERS.get(recordNumber.trim().toUpperCase(Locale.ROOT)));
    }

    /** Adds or replaces a member record (e.g. a test deactivating a member). */
    public static synchronized void putMember(JSONObject member) {
        MEMBERS.put(member.optString("PatientRecordNumber").trim().toUpperCase(Locale.ROOT), copy(member));
    }

    public static synchronized JSONObject patient(String patientRecordId) {
        return copy(PATIENTS.get(patientRecordId));
    }

    /** The patient registered with this member id and mobile number, or null. */
    public static synchronized JSONObject findPatient(String recordNumber, String mobileNumber) {
        for (JSONObject p : PATIENTS.values()) {
            if (p.optString("PatientRecordNumber").equalsIgnoreCase(recordNumber)
                    && p.optString("MobileNumber").equals(mobileNumber)) {
                return copy(p);
            }
        }
        return null;
    }

    /** Adds or replaces a patient, keyed by its "PatientRecordId". */
    public static synchronized void putPatient(JSONObject patient) {
        PATIENTS.put(patient.optString("PatientRecordId"), copy(patient));
    }

    /** The items of one kind stored for one patient, oldest first. */
    public static synchronized List<JSONObject> list(String kind, String patientRecordId) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : LISTS.getOrDefault(kind, Map.of()).getOrDefault(patientRecordId, List.of())) {
            items.add(copy(item));
        }
        return items;
    }

    public static synchronized void add(String kind, String patientRecordId, JSONObject item) {
        LISTS.computeIfAbsent(kind, k -> new HashMap<>())
                .computeIfAbsent(patientRecordId, k -> new ArrayList<>())
                .add(copy(item));
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the patient's item of a kind whose {@code idKey} is {@code id}; false when there is none. */
    public static synchronized boolean replace(String kind, String patientRecordId, String idKey, String id, JSONObject item) {
        List<JSONObject> items = LISTS.getOrDefault(kind, Map.of()).getOrDefault(patientRecordId, List.of());
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).optString(idKey).equals(id)) {
                items.set(i, copy(item));
                return true;
            }
        }
        return false;
    }

    /** Removes the item of a kind whose {@code idKey} is {@code id}, of whichever patient; false when there is none. */
    public static synchronized boolean removeById(String kind, String idKey, String id) {
        for (List<JSONObject> items : LISTS.getOrDefault(kind, Map.of()).values()) {
            if (items.removeIf(item -> item.optString(idKey).equals(id))) {
                return true;
            }
        }
        return false;
    }

    /** Every item of a kind, whichever patient holds it, oldest first per patient. */
    public static synchronized List<JSONObject> all(String kind) {
        List<JSONObject> items = new ArrayList<>();
        for (List<JSONObject> perPatient : LISTS.getOrDefault(kind, Map.of()).values()) {
            for (JSONObject item : perPatient) {
                items.add(copy(item));
            }
        }
        return items;
    }

    /**
     * Replaces the item of a kind whose idKey is id (for whichever patient holds it), or removes it when item is
     * null; false when there is no such item.
     */
    public static synchronized boolean replace(String kind, String idKey, String id, JSONObject item) {
        for (List<JSONObject> perPatient : LISTS.getOrDefault(kind, Map.of()).values()) {
            for (int i = 0; i < perPatient.size(); i++) {
                if (perPatient.get(i).optString(idKey).equals(id)) {
                    if (item == null) {
                        perPatient.remove(i);
                    } else {
                        perPatient.set(i, copy(item));
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
