package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** For tests: stand-in answers that a case changes or watches, until {@link #restore} puts the stand-in's own back. */
public final class TestRoutes {

    private static final String HOSPITAL_PAGE = "/api/Settings/HospitalDetails", EXPLAIN = "/v2/explain";

    /** Hospital pages come without coordinates. */
    public static void unplacedHospitals() {
        StandInServer.route(HOSPITAL_PAGE, req -> {
            JSONObject p = DoctorsApi.place(req.param("HospitalId"));
            return Reply.json(new JSONArray().put(p.put("AboutHospitalId", p.optString("Id"))
                    .put("Latitude", JSONObject.NULL).put("Longitude", JSONObject.NULL)));
        });
    }

    /** The bodies of the explanations asked for from now on, as sent. */
    public static List<JSONObject> explainsAskedFor() {
        List<JSONObject> sent = new CopyOnWriteArrayList<>();
        StandInServer.route(EXPLAIN, req -> {
            sent.add(req.body);
            return SymptomCheckerApi.explain(req);
        });
        return sent;
    }

    public static void restore() {
        StandInServer.route(HOSPITAL_PAGE, DoctorsApi::hospitalDetails);
        StandInServer.route(EXPLAIN, SymptomCheckerApi::explain);
    }
}
