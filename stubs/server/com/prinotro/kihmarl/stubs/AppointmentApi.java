// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Appointment
// controller, the RazorPay order/payment calls, the OpenTok session tokens, the PayStack payment page (which
// takes no payment here), the second-opinion requests, and a stand-in for api.fixer.io's /latest, with which the
// booking and second-opinion screens convert fees: the seed's rates table converted to the asked base.
// Doctors and their weekly schedules come from the seed's "doctors"
// (stubs/seed-doctors.json); times are the server's.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class AppointmentApi {

    /** Slots held between RazorPay/GetOrderId and the booking (or CancelBooking). */
    static final String HOLDS = "appointmentHolds";
    static final String SECOND_OPINIONS = "secondOpinions";

    private static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private AppointmentApi() {
    }

    static void register() {
        StandInServer.route("/api/Appointment/AppointmentList", AppointmentApi::appointmentList);
        StandInServer.route("/api/Appointment/AppointmentTimeSlotList1", AppointmentApi::timeSlots);
        StandInServer.route("/api/Appointment/IsAppointmentExists", AppointmentApi::isAppointmentExists);
        StandInServer.route("/api/RazorPay/GetOrderId", AppointmentApi::getOrderId);
        StandInServer.route("/api/Appointment/AddAppointment", AppointmentApi::addAppointment);
        StandInServer.route("/api/Appointment/CancelBooking", AppointmentApi::cancelBooking);
        StandInServer.route("/api/RazorPay/GetPaymentDetails", AppointmentApi::paymentDetails);
        StandInServer.route("/api/Appointment/DeleteAppoinment", AppointmentApi::deleteAppointment);
        StandInServer.route("/api/Appointment/VideoAppointmentToken", AppointmentApi::videoToken);
        StandInServer.route("/api/Appointment/AppointmentCompleted", AppointmentApi::completed);
        StandInServer.route("/api/Settings/Opentoksettings", req -> Reply.json(Store.seedObject("opentok")));
        StandInServer.route("/PayStack/Index", AppointmentApi::payStackPage);
        StandInServer.route("/PayStack/Failed", req -> Reply.page("Payment failed", "<p>No payment was taken.</p>"));
        StandInServer.route("/wap_pages/second-opinion.html", req -> Reply.page("Medical second opinion",
                "<p>A specialist reviews your reports and your question, and answers in writing.</p>"));
        StandInServer.route("/api/SecondOpinion/Post", AppointmentApi::secondOpinion);
        StandInServer.route("/api/SecondOpinion/SecondOpinionCharge", AppointmentApi::secondOpinionCharge);
        StandInServer.route("/latest", AppointmentApi::rates);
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

    /**
     * {"Table": slots}: the doctor's schedule for the weekday of the asked day, cut into its slot length, inside the
     * StartDate–EndDate window (or the whole day of Date, MMM-dd-yyyy), minus slots booked or held.
     */
    static Reply timeSlots(Request req) throws JSONException {
        JSONObject doctor = DoctorsApi.doctor(req.param("DoctorId"));
        JSONArray table = new JSONArray();
        LocalDateTime from;
        LocalDateTime to;
        try {
            if (!req.param("StartDate").isEmpty()) {
                from = LocalDateTime.parse(req.param("StartDate"), SERVER);
                to = req.param("EndDate").isEmpty() ? from.toLocalDate().atTime(23, 59, 59) : LocalDateTime.parse(req.param("EndDate"), SERVER);
            } else {
                from = LocalDate.parse(req.param("Date"), DateTimeFormatter.ofPattern("MMM-dd-yyyy", Locale.US)).atStartOfDay();
                to = from.toLocalDate().atTime(23, 59, 59);
            }
        } catch (DateTimeParseException e) {
            return Reply.json(new JSONObject().put("Table", table));
        }
        if (doctor == null) {
            return Reply.json(new JSONObject().put("Table", table));
        }
        LocalDate day = from.toLocalDate();
        int dayId = day.getDayOfWeek().getValue() % 7 + 1;
        JSONArray schedule = doctor.optJSONArray("Schedule");
        for (int i = 0; schedule != null && i < schedule.length(); i++) {
            JSONObject s = schedule.getJSONObject(i);
            if (s.optInt("DayId") != dayId) {
                continue;
            }
            LocalDateTime start = day.atTime(LocalTime.parse(s.optString("StartTime")));
            LocalDateTime end = day.atTime(LocalTime.parse(s.optString("EndTime")));
            int minutes = s.optInt("SlotMinutes", 30);
            for (LocalDateTime t = start; !t.plusMinutes(minutes).isAfter(end); t = t.plusMinutes(minutes)) {
                String slotId = t.format(DateTimeFormatter.ofPattern("HHmm"));
                if (t.isBefore(from) || t.plusMinutes(minutes).isAfter(to) || taken(doctor.optString("DoctorId"), day, slotId, "")) {
                    continue;
                }
                table.put(new JSONObject().put("Id", slotId).put("DayId", String.valueOf(dayId))
                        .put("StartTime", t.format(SERVER)).put("EndTime", t.plusMinutes(minutes).format(SERVER))
                        .put("Time", t.format(LABEL) + " - " + t.plusMinutes(minutes).format(LABEL)));
            }
        }
        return Reply.json(new JSONObject().put("Table", table));
    }

    /** "Not Exist" when the doctor's slot on that day is not booked, and not held by an order unless a UserId is given. */
    static Reply isAppointmentExists(Request req) throws JSONException {
        LocalDate day = day(req.param("Date"));
        boolean exists = day == null || taken(req.param("DoctorId"), day, req.param("Time"), req.param("UserId"));
        return Reply.message(exists ? "Exist" : "Not Exist");
    }

    /** A payment order for the slot, which holds the slot until it is booked or the booking is cancelled. */
    static Reply getOrderId(Request req) throws JSONException {
        LocalDate day = day(req.param("Date"));
        if (day == null || DoctorsApi.doctor(req.param("DoctorId")) == null) {
            return Reply.message("Unknown doctor or date, no order was made");
        }
        if (taken(req.param("DoctorId"), day, req.param("Time"), "")) {
            return Reply.message("This time is no longer free");
        }
        String orderId = "order_" + Store.nextId("order");
        Store.add(HOLDS, "", new JSONObject().put("DoctorId", req.param("DoctorId")).put("Date", day.toString())
                .put("Time", req.param("Time")).put("OrderId", orderId).put("Amount", req.param("amount")));
        return Reply.json(new JSONObject().put("Message", "Success").put("orderId", orderId));
    }

    /** Books the slot for the patient (Requested and unpaid). */
    static Reply addAppointment(Request req) throws JSONException {
        String patientId = req.param("PatientId");
        JSONObject doctor = DoctorsApi.doctor(req.param("DoctorId"));
        if (Store.patient(patientId) == null || doctor == null) {
            return Reply.message("Unknown patient or doctor, the appointment was not booked");
        }
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = LocalDateTime.parse(req.param("StartTime"), SERVER);
            end = LocalDateTime.parse(req.param("EndTime"), SERVER);
        } catch (DateTimeParseException e) {
            return Reply.message("No time was chosen, the appointment was not booked");
        }
        String slotId = start.format(DateTimeFormatter.ofPattern("HHmm"));
        LocalDate day = start.toLocalDate();
        if (booked(doctor.optString("DoctorId"), day, slotId) != null) {
            return Reply.message("This time is already booked");
        }
        JSONObject hold = hold(doctor.optString("DoctorId"), day, slotId);
        JSONObject info = DoctorsApi.doctorJson(doctor);
        JSONObject hospital = DoctorsApi.place(req.param("HospitalId").isEmpty() ? doctor.optString("HospitalId") : req.param("HospitalId"));
        String id = Store.nextId(Store.APPOINTMENTS);
        double fee = doctor.optDouble("Fee", 0);
        JSONObject appointment = new JSONObject().put("AppointmentId", id).put("PatientRecordId", patientId)
                .put("DoctorId", doctor.optString("DoctorId")).put("Doctor", info.optString("DoctorName")).put("DoctorImage", doctor.optString("Image"))
                .put("DepartmentId", doctor.optString("DepartmentId")).put("Department", info.optString("DepartmentName"))
                .put("DepartmentName", info.optString("DepartmentName")).put("Type", req.param("Type"))
                .put("Status", "Requested").put("AppointmentStatus", "Requested")
                .put("DayId", String.valueOf(day.getDayOfWeek().getValue() % 7 + 1)).put("StartTime", start.format(SERVER))
                .put("EndTime", end.format(SERVER)).put("AppointmentDate", day.atStartOfDay().format(SERVER)).put("Reason", req.param("Reason"))
                .put("HospitalName", hospital.optString("LocationName")).put("CountryName", hospital.optString("CountryName"))
                .put("OrderId", hold == null ? "null" : hold.optString("OrderId")).put("PaymentDateTime", "null")
                .put("Amount", String.format(Locale.ROOT, "%.4f", fee)).put("PaymentStatus", "null").put("PaymentId", "null")
                .put("Duration", String.valueOf(java.time.Duration.between(start, end).toMinutes() / 60.0))
                .put("IsTestcall", "null").put("IsFreecall", "false").put("FeesString", doctor.optString("CurrencySymbol"))
                .put("Latitude", String.valueOf(doctor.optDouble("Latitude"))).put("Longitude", String.valueOf(doctor.optDouble("Longitude")));
        Store.add(Store.APPOINTMENTS, patientId, appointment);
        return Reply.json(new JSONObject().put("Message", "Success").put("appointmentId", id).put("orderId", appointment.optString("OrderId")));
    }

    /** Leaving the payment: releases the hold and removes the user's unpaid booking of that slot. */
    static Reply cancelBooking(Request req) throws JSONException {
        LocalDate day = day(req.param("Date"));
        if (day != null) {
            JSONObject hold = hold(req.param("DoctorId"), day, req.param("Time"));
            if (hold != null) {
                Store.removeById(HOLDS, "OrderId", hold.optString("OrderId"));
            }
            JSONObject booking = booked(req.param("DoctorId"), day, req.param("Time"));
            if (booking != null && booking.optString("PatientRecordId").equals(req.param("UserId"))
                    && booking.optString("PaymentId").equals("null")) {
                Store.removeById(Store.APPOINTMENTS, "AppointmentId", booking.optString("AppointmentId"));
            }
        }
        return Reply.message("Success");
    }

    /** The Razorpay result of an appointment: no payment is taken here, so the appointment stays unpaid. */
    static Reply paymentDetails(Request req) throws JSONException {
        return Reply.message("No payment was received, the appointment stays unpaid");
    }

    /** Cancels an appointment (its slot is free again). */
    static Reply deleteAppointment(Request req) throws JSONException {
        JSONObject appointment = appointment(req.param("AppointmentId"));
        if (appointment == null) {
            return Reply.message("No such appointment");
        }
        appointment.put("Status", "Cancelled").put("AppointmentStatus", "Cancelled");
        Store.replace(Store.APPOINTMENTS, "AppointmentId", appointment.optString("AppointmentId"), appointment);
        return Reply.message("Success");
    }

    /**
     * [{SessionId, TokenId, Minutes}] for an approved call or video appointment of that type (one session per
     * appointment, a new token each time), or for a session already given out (SessionId); [] otherwise.
     */
    static Reply videoToken(Request req) throws JSONException {
        JSONObject appointment = null;
        for (JSONObject a : Store.all(Store.APPOINTMENTS)) {
            boolean byId = !req.param("AppointmentId").isEmpty() && a.optString("AppointmentId").equals(req.param("AppointmentId"))
                    && a.optString("Type").equals(req.param("Type"));
            boolean bySession = !req.param("SessionId").isEmpty() && a.optString("SessionId").equals(req.param("SessionId"));
            if ((byId || bySession) && a.optString("Status").equals("Approved")) {
                appointment = a;
            }
        }
        JSONArray reply = new JSONArray();
        if (appointment != null) {
            if (appointment.optString("SessionId").isEmpty()) {
                appointment.put("SessionId", "session-" + UUID.randomUUID());
                Store.replace(Store.APPOINTMENTS, "AppointmentId", appointment.optString("AppointmentId"), appointment);
            }
            long minutes = java.time.Duration.between(LocalDateTime.parse(appointment.optString("StartTime"), SERVER),
                    LocalDateTime.parse(appointment.optString("EndTime"), SERVER)).toMinutes();
            reply.put(new JSONObject().put("SessionId", appointment.optString("SessionId"))
                    .put("TokenId", "token-" + UUID.randomUUID()).put("Minutes", minutes));
        }
        return Reply.json(reply);
    }

    /** The call's time is over: the appointment is completed, or after its free test call (Testcall=true) the test call is made. */
    static Reply completed(Request req) throws JSONException {
        JSONObject appointment = appointment(req.param("AppointmentId"));
        if (appointment == null) {
            return Reply.message("No such appointment");
        }
        if (req.param("Testcall").equals("true")) {
            appointment.put("IsTestcall", "true");
        } else {
            appointment.put("Status", "Completed").put("AppointmentStatus", "Completed");
        }
        Store.replace(Store.APPOINTMENTS, "AppointmentId", appointment.optString("AppointmentId"), appointment);
        return Reply.message("Success");
    }

    /** The card payment page for an order: it names the amount and takes no payment here. */
    static Reply payStackPage(Request req) {
        return Reply.page("Payment", "<p>Order " + req.param("orderid") + ", amount " + req.param("amount")
                + " (in cents).</p><p>Card payments are not taken here.</p><p><a href=\"/PayStack/Failed?orderid="
                + req.param("orderid") + "\">Back</a></p>");
    }

    /** Stores a second-opinion request of a registered patient, with a payment order for its fee. */
    static Reply secondOpinion(Request req) throws JSONException {
        String patientId = req.param("PatientRecordId");
        if (Store.patient(patientId) == null) {
            return Reply.message("Unknown patient, the request was not sent");
        }
        String id = Store.nextId(SECOND_OPINIONS);
        String orderId = "order_" + Store.nextId("order");
        JSONObject request = new JSONObject(req.body.toString()).put("SecondOpinionId", id).put("OrderId", orderId).put("Paid", false);
        Store.add(SECOND_OPINIONS, patientId, request);
        return Reply.json(new JSONObject().put("Message", "Success").put("orderId", orderId).put("SecondOpinionId", id));
    }

    /** The Razorpay result of a second opinion: no payment is taken here, so the request stays unpaid. */
    static Reply secondOpinionCharge(Request req) throws JSONException {
        return Reply.message("No payment was received, the request stays unpaid");
    }

    /** True when the slot is booked by anyone, or held by an order and userId is empty (holds record no user). */
    private static boolean taken(String doctorId, LocalDate day, String slotId, String userId) {
        return booked(doctorId, day, slotId) != null || (hold(doctorId, day, slotId) != null && userId.isEmpty());
    }

    private static JSONObject booked(String doctorId, LocalDate day, String slotId) {
        for (JSONObject a : Store.all(Store.APPOINTMENTS)) {
            if (a.optString("DoctorId").equals(doctorId) && !a.optString("Status").equals("Cancelled")
                    && a.optString("StartTime").startsWith(day + "T")
                    && a.optString("StartTime").substring(11, 16).replace(":", "").equals(slotId)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject hold(String doctorId, LocalDate day, String slotId) {
        for (JSONObject h : Store.all(HOLDS)) {
            if (h.optString("DoctorId").equals(doctorId) && h.optString("Date").equals(day.toString()) && h.optString("Time").equals(slotId)) {
                return h;
            }
        }
        return null;
    }

    private static JSONObject appointment(String id) {
        for (JSONObject a : Store.all(Store.APPOINTMENTS)) {
            if (a.optString("AppointmentId").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The day of a yyyy-MM-dd'T'HH:mm:ss['Z'] date, or null. */
    private static LocalDate day(String date) {
        try {
            return LocalDate.parse(date.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** fixer.io /latest?base=X: the rates of the other currencies per 1 X, from the seed table. */
    static Reply rates(Request req) throws JSONException {
        JSONObject table = Store.seedObject("currencyRates");
        JSONObject rates = table.getJSONObject("rates");
        String base = req.param("base").trim().toUpperCase(Locale.ROOT);
        if (base.isEmpty()) {
            base = table.getString("base");
        }
        if (!rates.has(base)) {
            return Reply.json(new JSONObject().put("error", "Invalid base"));
        }
        double perBase = rates.getDouble(base);
        JSONObject converted = new JSONObject();
        for (Iterator<String> codes = rates.keys(); codes.hasNext(); ) {
            String code = codes.next();
            if (!code.equals(base)) {
                converted.put(code, Math.round(rates.getDouble(code) / perBase * 10000) / 10000.0);
            }
        }
        return Reply.json(new JSONObject().put("base", base).put("date", LocalDate.now().toString()).put("rates", converted));
    }
}
