// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Settings
// controller's per-patient health profile records: allergies, medications, health
// conditions, recent surgeries, vaccinations and emergency contacts, each with add, edit, delete and list.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class HealthProfileApi {

    static final String MEDICATIONS = "medications";
    static final String EMERGENCY_NUMBERS = "emergencyNumbers";

    /** One kind of record: its store kind, its id field and the fields the app writes and reads back. */
    private static final class Entity {
        final String kind;
        final String idKey;
        final String[] fields;

        Entity(String kind, String idKey, String... fields) {
            this.kind = kind;
            this.idKey = idKey;
            this.fields = fields;
        }
    }

    private HealthProfileApi() {
    }

    static void register() {
        crud(new Entity(Store.ALLERGIES, "AllergyId", "AllergyName", "TriggeredBy", "Reaction", "Occurence", "Year", "Month",
                "Day", "Medication", "AdditionalNotes", "DiagnosedOn"), "AddAllergy", "EditAllergy", "DeleteAllergy",
                "allergyId", "AllergyList");
        crud(new Entity(MEDICATIONS, "MedicationId", "MedicineName", "Illness", "MedicineForm", "MedicineStrength",
                "MedicineTaking", "Quantity", "MedicineWhen", "StartDate", "EndDate", "LongTerm", "GeneralInstruction",
                "MedicineStrengthForm", "QuantityForm"), "AddMedication", "EditMedication", "DeleteMedication",
                "medicationId", "MedicationList");
        crud(new Entity(Store.HEALTH_CONDITIONS, "ConditionId", "Name", "Year", "Month", "Day", "DiagnosedOn", "Status",
                "TreatedBy", "Notes"), "AddHealthCondition", "EditHealthCondition", "DeleteHealthCondition",
                "conditionId", "HealthConditionList");
        crud(new Entity(Store.SURGERIES, "SurgeryId", "SurgeryName", "ImplantsDevices", "SurgeryDate", "SurgeryDoneBy",
                "SurgeryNotes"), "AddRecentSurgeries", "EditRecentSurgeries", "DeleteRecentSurgeries",
                "surgeryId", "RecentSurgeryList");
        crud(new Entity(Store.VACCINATIONS, "VaccinationId", "VaccinationFor", "VaccinationDate", "VaccinationName",
                "VaccinationDetails", "LotNumber", "Notes"), "AddVaccination", "EditVaccination", "DeleteVaccination",
                "vaccinationId", "VaccinationList");
        crud(new Entity(EMERGENCY_NUMBERS, "EmergencyNumberId", "Name", "Relation", "Address", "Street", "City", "State",
                "PinCode", "MobileNumber", "HomePhone", "OfficePhone", "Remarks"), "AddEmergencyNumber",
                "EditEmergencyNumber", "DeleteEmergencyNumber", "emergencyNumberId", "EmergencyNumberList");
    }

    private static void crud(Entity e, String add, String edit, String delete, String deleteIdParam, String list) {
        StandInServer.route("/api/Settings/" + add, req -> add(e, req));
        StandInServer.route("/api/Settings/" + edit, req -> edit(e, req));
        StandInServer.route("/api/Settings/" + delete, req -> delete(e, req.param(deleteIdParam).trim()));
        StandInServer.route("/api/Settings/" + list, req -> list(e, req));
    }

    /** Stores a new record for the patient "UserId" under a fresh id; Failure for an unknown patient. */
    static synchronized Reply add(Entity e, Request req) throws JSONException {
        String userId = req.param("UserId").trim();
        if (Store.patient(userId) == null) {
            return Reply.message("Failure");
        }
        Store.add(e.kind, userId, record(e, req, Store.nextId(e.kind), userId));
        return Reply.message("Success");
    }

    /** Replaces the patient's record with the id sent; Failure when the patient has no such record. */
    static synchronized Reply edit(Entity e, Request req) throws JSONException {
        String userId = req.param("UserId").trim();
        String id = req.param(e.idKey).trim();
        if (find(e, userId, id) == null) {
            return Reply.message("Failure");
        }
        Store.replace(e.kind, userId, e.idKey, id, record(e, req, id, userId));
        return Reply.message("Success");
    }

    /** Removes the record with this id, whoever it belongs to (the app sends only the id). */
    static synchronized Reply delete(Entity e, String id) throws JSONException {
        return Reply.message(Store.removeById(e.kind, e.idKey, id) ? "Success" : "Failure");
    }

    /** The patient's records, oldest first; a page of 20 from offset "count" when the caller sends one. */
    static Reply list(Entity e, Request req) {
        List<JSONObject> items = Store.list(e.kind, req.param("userId").trim());
        String count = req.param("count");
        return Reply.json(count.isEmpty() ? new JSONArray(items) : StandInServer.page(items, count));
    }

    private static JSONObject record(Entity e, Request req, String id, String userId) throws JSONException {
        JSONObject item = new JSONObject().put(e.idKey, id).put("UserId", userId);
        for (String field : e.fields) {
            item.put(field, req.param(field));
        }
        return item;
    }

    private static JSONObject find(Entity e, String userId, String id) {
        for (JSONObject item : Store.list(e.kind, userId)) {
            if (item.optString(e.idKey).equals(id)) {
                return item;
            }
        }
        return null;
    }
}
