// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Appointment
// controller (api.md §6). So far the list only; the booking area adds the writes to Store.APPOINTMENTS.
package com.prinotro.kihmarl.stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class AppointmentApi {

    private AppointmentApi() {
    }

    static void register() {
        StandInServer.route("/api/Appointment/AppointmentList", AppointmentApi::appointmentList);
    }

    /** The patient's stored appointments whose "Type" is TypeId (1 in person, 2 call, 3 video), paged by count. */
    static Reply appointmentList(Request req) {
        String type = req.param("TypeId").trim();
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject appointment : Store.list(Store.APPOINTMENTS, req.param("PatientId").trim())) {
            if (type.isEmpty() || type.equals(appointment.optString("Type"))) {
                matching.add(appointment);
            }
        }
        return Reply.json(StandInServer.page(matching, req.param("count")));
    }
}
