package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

/** For a test: the stand-in's hospital page comes without coordinates until {@link #restore} puts its own answer back. */
public final class Unplaced {

    private static final String PAGE = "/api/Settings/HospitalDetails";

    public static void hospitalPages() {
        StandInServer.route(PAGE, req -> {
            JSONObject p = DoctorsApi.place(req.param("HospitalId"));
            return Reply.json(new JSONArray().put(p.put("AboutHospitalId", p.optString("Id"))
                    .put("Latitude", JSONObject.NULL).put("Longitude", JSONObject.NULL)));
        });
    }

    public static void restore() {
        StandInServer.route(PAGE, DoctorsApi::hospitalDetails);
    }
}
