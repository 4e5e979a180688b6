/*
 * parse walks each route's legs and each leg's steps and passes every step's encoded polyline to
 * decodePoly, appending the decoded points of all steps of one route to a single list, so each
 * route comes out as one continuous path. A missing "routes", "legs" or "steps" array only ends
 * its own loop, so a reply without routes yields an empty list.
 */
package com.prinotro.kihmarl.activities.location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the routes of a Directions reply: for each route, the points of its steps' encoded
 * polylines, each as a map with "lat" and "lng".
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.optJSONArray("routes");
        for (int i = 0; jRoutes != null && i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.optJSONObject(i).optJSONArray("legs");
            for (int j = 0; jLegs != null && j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.optJSONObject(j).optJSONArray("steps");
                for (int k = 0; jSteps != null && k < jSteps.length(); k++) {
                    String polyline = jSteps.optJSONObject(k).optJSONObject("polyline").optString("points");
                    for (double[] p : decodePoly(polyline)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(p[0]));
                        hm.put("lng", Double.toString(p[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** The points of an encoded polyline (the Directions API's polyline format). */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        // lat and lng carry over between points because each encoded pair is a difference from the
        // previous point, starting from zero.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 gives six bits: the low five are data placed at the
                    // next 5-bit position, and 0x20 means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit carries the sign: result 4 gives 2, and result 3 gives ~1, which
                // is -2.
                delta[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
