// Part of the stand-in backend for the app's tests and launcher (not the real backend): the FeedList controller:
// the seeded health feeds, paged, with each patient's likes, and their pictures.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class FeedApi {

    /** FeedId → the PatientRecordIds that like it. */
    private static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();

    private FeedApi() {
    }

    static void register() {
        StandInServer.prefixRoute("/api/FeedList/FeedGet", FeedApi::get);
        StandInServer.route("/api/FeedList/AddFeefLike", FeedApi::like);
        StandInServer.prefixRoute("/Images/Feeds", req -> Reply.placeholder());
    }

    /** /api/FeedList/FeedGet/{PatientRecordId}?count: the feeds newest first, paged, with "FeedLikeCount" and this patient's "likestatus". */
    static Reply get(Request req) throws JSONException {
        JSONArray feeds = Store.seedArray("feeds");
        List<JSONObject> newestFirst = new ArrayList<>();
        for (int i = 0; i < feeds.length(); i++) {
            JSONObject feed = feeds.getJSONObject(i);
            Set<String> likes = likesOf(feed.optString("FeedId"));
            feed.put("FeedLikeCount", likes.size()).put("likestatus", likes.contains(req.tail) ? "1" : "0");
            newestFirst.add(feed);
        }
        newestFirst.sort((a, b) -> b.optString("CreatedDate").compareTo(a.optString("CreatedDate")));
        return Reply.json(StandInServer.page(newestFirst, req.param("count")));
    }

    /** ?feedId&usrId&like: like=1 adds the patient's like, 0 takes it back; replies the feed's new count. */
    static Reply like(Request req) throws JSONException {
        String feedId = req.param("feedId").trim();
        Set<String> likes = likesOf(feedId);
        if (req.param("like").trim().equals("1")) {
            likes.add(req.param("usrId").trim());
        } else {
            likes.remove(req.param("usrId").trim());
        }
        return Reply.json(new JSONObject().put("TotalLikeCount", String.valueOf(likes.size())).put("FeedId", feedId));
    }

    private static Set<String> likesOf(String feedId) {
        return LIKES.computeIfAbsent(feedId, id -> ConcurrentHashMap.newKeySet());
    }
}
