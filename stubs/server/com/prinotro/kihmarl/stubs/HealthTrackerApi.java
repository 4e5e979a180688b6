// Part of the stand-in backend for the app's tests and launcher (not the real backend): the HealthTracker
// controller (api.md §7). So far the tracker types; the tracker area adds readings to Store.TRACKER_READINGS.
package com.prinotro.kihmarl.stubs;

final class HealthTrackerApi {

    private HealthTrackerApi() {
    }

    static void register() {
        // The 9 groups in the order ExpandableListAdapter's positions expect, each with its children in order.
        StandInServer.route("/api/HealthTracker/TrackerTypeList", req -> Reply.json(Store.seedArray("trackerTypes")));
    }
}
