// Part of the stand-in backend for the app's tests and launcher (not the real service): the symptom checker's
// /v2 routes, worked out from the seed's symptoms and the conditions they point to. The App-Id and
// App-Key headers the app sends are not checked.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SymptomCheckerApi {

    private SymptomCheckerApi() {
    }

    static void register() {
        StandInServer.route("/v2/symptoms", req -> Reply.json(Store.seedArray("checkerSymptoms")));
        StandInServer.route("/v2/diagnosis", SymptomCheckerApi::diagnosis);
        StandInServer.prefixRoute("/v2/conditions", SymptomCheckerApi::condition);
        StandInServer.route("/v2/explain", SymptomCheckerApi::explain);
    }

    /**
     * The conditions that have at least one present symptom, ranked by the share of their symptoms that are
     * present, and the next question: a symptom nobody has answered yet, of the best-ranked condition first, then
     * the seed's risk factors (more than the app's ten answers, so an interview never runs out of questions).
     */
    static Reply diagnosis(Request req) throws JSONException {
        Map<String, String> answers = answers(req);
        List<JSONObject> ranked = new ArrayList<>();
        JSONArray conditions = Store.seedArray("checkerConditions");
        for (int i = 0; i < conditions.length(); i++) {
            JSONObject c = conditions.getJSONObject(i);
            JSONArray symptoms = c.getJSONArray("symptoms");
            int hits = 0;
            for (int j = 0; j < symptoms.length(); j++) {
                if ("present".equals(answers.get(symptoms.getString(j)))) hits++;
            }
            if (hits > 0) {
                ranked.add(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                        .put("probability", Math.round(10000.0 * hits / symptoms.length()) / 10000.0)
                        .put("symptoms", symptoms));
            }
        }
        ranked.sort((a, b) -> Double.compare(b.optDouble("probability"), a.optDouble("probability")));
        String next = null;
        for (JSONObject c : ranked) {
            next = firstUnanswered(c.getJSONArray("symptoms"), answers.keySet());
            if (next != null) break;
        }
        JSONArray all = Store.seedArray("checkerSymptoms");
        JSONArray riskFactors = Store.seedArray("checkerRiskFactors");
        for (int i = 0; i < riskFactors.length(); i++) all.put(riskFactors.get(i));
        if (next == null) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) ids.add(all.getJSONObject(i).getString("id"));
            next = firstUnanswered(new JSONArray(ids), answers.keySet());
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : ranked) {
            c.remove("symptoms");
            out.put(c);
        }
        return Reply.json(new JSONObject().put("question", next == null ? JSONObject.NULL : question(next, all))
                .put("conditions", out));
    }

    /** /v2/conditions/{id}: the condition's name, severity and hint (the specialist to see). */
    static Reply condition(Request req) throws JSONException {
        JSONObject c = findCondition(req.tail);
        if (c == null) {
            return Reply.notFound(req.path);
        }
        return Reply.json(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                .put("severity", c.getString("severity")).put("extras", new JSONObject().put("hint", c.getString("hint"))));
    }

    /** Which of the target condition's symptoms were answered present (supporting) and absent (conflicting). */
    static Reply explain(Request req) throws JSONException {
        JSONObject c = findCondition(req.param("target"));
        if (c == null) {
            return Reply.notFound(req.path);
        }
        Map<String, String> answers = answers(req);
        JSONArray supporting = new JSONArray();
        JSONArray conflicting = new JSONArray();
        JSONArray symptoms = c.getJSONArray("symptoms");
        JSONArray all = Store.seedArray("checkerSymptoms");
        for (int i = 0; i < symptoms.length(); i++) {
            String id = symptoms.getString(i);
            if ("present".equals(answers.get(id))) supporting.put(new JSONObject().put("id", id).put("name", symptomName(id, all)));
            if ("absent".equals(answers.get(id))) conflicting.put(new JSONObject().put("id", id).put("name", symptomName(id, all)));
        }
        return Reply.json(new JSONObject().put("supporting_evidence", supporting).put("conflicting_evidence", conflicting));
    }

    /** The evidence sent: symptom id -> "present", "absent" or "unknown" (the last answer wins). */
    private static Map<String, String> answers(Request req) throws JSONException {
        Map<String, String> answers = new HashMap<>();
        JSONArray evidence = req.body.optJSONArray("evidence");
        for (int i = 0; evidence != null && i < evidence.length(); i++) {
            answers.put(evidence.getJSONObject(i).optString("id"), evidence.getJSONObject(i).optString("choice_id"));
        }
        return answers;
    }

    private static String firstUnanswered(JSONArray ids, Set<String> answered) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (!answered.contains(ids.getString(i))) return ids.getString(i);
        }
        return null;
    }

    private static JSONObject question(String symptomId, JSONArray all) throws JSONException {
        String name = symptomName(symptomId, all);
        JSONArray choices = new JSONArray()
                .put(new JSONObject().put("id", "present").put("label", "Yes"))
                .put(new JSONObject().put("id", "absent").put("label", "No"))
                .put(new JSONObject().put("id", "unknown").put("label", "Don't know"));
        return new JSONObject().put("type", "single").put("text", "Do you have " + name.toLowerCase() + "?")
                .put("items", new JSONArray().put(new JSONObject().put("id", symptomId).put("name", name).put("choices", choices)));
    }

    private static String symptomName(String id, JSONArray all) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i).getString("name");
        }
        return id;
    }

    private static JSONObject findCondition(String id) throws JSONException {
        JSONArray conditions = Store.seedArray("checkerConditions");
        for (int i = 0; i < conditions.length(); i++) {
            if (conditions.getJSONObject(i).getString("id").equalsIgnoreCase(id)) return conditions.getJSONObject(i);
        }
        return null;
    }
}
