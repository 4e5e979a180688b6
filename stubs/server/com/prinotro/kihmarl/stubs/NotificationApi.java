// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Notifications
// controller: the back office's seeded notifications, by audience type, paged, and their pictures.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class NotificationApi {

    private NotificationApi() {
    }

    static void register() {
        StandInServer.route("/api/Notifications/NotificationList", NotificationApi::list);
        StandInServer.prefixRoute("/Images/Notifications", req -> Reply.placeholder());
    }

    /** ?type&PatientrecordId&count: the notifications of that type, newest first, paged. */
    static Reply list(Request req) {
        JSONArray all = Store.seedArray("notifications");
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject notification = all.optJSONObject(i);
            if (notification.optString("Type").equals(req.param("type").trim())) {
                matching.add(notification);
            }
        }
        matching.sort((a, b) -> b.optString("CreatedDate").compareTo(a.optString("CreatedDate")));
        return Reply.json(StandInServer.page(matching, req.param("count")));
    }
}
