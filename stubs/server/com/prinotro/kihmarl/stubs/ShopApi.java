// Part of the stand-in backend for the app's tests and launcher (not the real backend): the Product and Order
// controllers of the shop over the catalogue in stubs/seed-shop.json.
package com.prinotro.kihmarl.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopApi {

    static final String ORDERS = "orders";
    static final String RATINGS = "productRatings";

    /** Stock left per product id, starting from the seed's prostckquantity; orders take from it. */
    private static final Map<String, Integer> STOCK = new HashMap<>();

    private ShopApi() {
    }

    static void register() {
        StandInServer.route("/api/Product/getlist", ShopApi::categories);
        StandInServer.prefixRoute("/Assets/Products", req -> Reply.placeholder());
        StandInServer.prefixRoute("/Assets/Category", req -> Reply.placeholder());
        StandInServer.route("/api/Product/Product", ShopApi::productsOfCategory);
        StandInServer.route("/api/Product/SearchProduct", ShopApi::search);
        StandInServer.route("/api/Product/ProductDetails", ShopApi::details);
        StandInServer.route("/api/Product/AddDRating", ShopApi::rate);
        StandInServer.route("/api/Order/ConfirmOrder", ShopApi::confirmOrder);
        StandInServer.route("/api/Order/OrderDetails", ShopApi::orders);
    }

    /** The active categories, each with the number of its products. */
    static Reply categories(Request req) throws JSONException {
        JSONArray categories = Store.seedArray("productCategories");
        JSONArray reply = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.optBoolean("IsActive")) {
                reply.put(category.put("ProductCount", String.valueOf(productsIn(category.getString("Id")).size())));
            }
        }
        return Reply.json(reply);
    }

    /** ?ProductId=<category id>: that category's products. */
    static Reply productsOfCategory(Request req) throws JSONException {
        return Reply.json(listEntries(productsIn(req.param("ProductId").trim())));
    }

    /** ?Search=<words>&CategoryId=<id>: products of the category (of all, when it is unknown) whose title or description holds the words. */
    static Reply search(Request req) throws JSONException {
        String words = req.param("Search").trim().toLowerCase(Locale.ROOT);
        String categoryId = req.param("CategoryId").trim();
        List<JSONObject> found = new ArrayList<>();
        if (!words.isEmpty()) {
            for (JSONObject product : productsIn(category(categoryId) == null ? null : categoryId)) {
                String text = (product.optString("Title") + " " + product.optString("Description")).toLowerCase(Locale.ROOT);
                if (text.contains(words)) {
                    found.add(product);
                }
            }
        }
        return Reply.json(listEntries(found));
    }

    /** ?ProductId=<id>: the product with its images, stock left and average rating, in a one-element array. */
    static Reply details(Request req) throws JSONException {
        JSONObject product = product(req.param("ProductId").trim());
        JSONArray reply = new JSONArray();
        if (product != null) {
            reply.put(new JSONObject()
                    .put("Id", product.getString("Id"))
                    .put("Title", product.getString("Title"))
                    .put("Description", product.optString("Description"))
                    .put("proprice", product.getString("proprice"))
                    .put("prodiscount", product.opt("prodiscount") == null ? JSONObject.NULL : product.get("prodiscount"))
                    .put("prostckquantity", String.valueOf(stock(product)))
                    .put("imageurl", product.optString("Imageurl"))
                    .put("proTerms", product.opt("proTerms") == null ? JSONObject.NULL : product.get("proTerms"))
                    .put("RatProductrating", averageRating(product.getString("Id")))
                    .put("ProductImages", product.optJSONArray("ProductImages")));
        }
        return Reply.json(reply);
    }

    /** ?ProductId&usrId&rating: a registered user's rating of 0 to 5 for a product; a later rating replaces the user's earlier one. */
    static Reply rate(Request req) throws JSONException {
        String productId = req.param("ProductId").trim();
        String userId = req.param("usrId").trim();
        float rating;
        try {
            rating = Float.parseFloat(req.param("rating").trim());
        } catch (NumberFormatException e) {
            return Reply.message("Invalid rating");
        }
        if (product(productId) == null || Store.patient(userId) == null || rating < 0 || rating > 5) {
            return Reply.message("Failure");
        }
        Store.add(RATINGS, productId, new JSONObject().put("usrId", userId).put("rating", rating));
        return Reply.message("Success");
    }

    /**
     * Body UserId and OrderDetail (the cart lines ProductId, Count, Price, Total). Every line needs a known product
     * and a whole Count from 1 up to the stock left; the first line that fails is answered with an empty Message
     * and its ProductId, and nothing is stored. Otherwise the stock is taken and each line is stored as an order
     * line of the user, priced from the catalogue (discount applied).
     */
    static Reply confirmOrder(Request req) throws JSONException {
        String userId = req.param("UserId").trim();
        if (Store.patient(userId) == null) {
            return Reply.message("Failure");
        }
        String detail = req.param("OrderDetail").trim();
        JSONArray lines = detail.startsWith("[") ? new JSONArray(detail) : new JSONArray();
        if (lines.length() == 0) {
            return rejected("");
        }
        synchronized (STOCK) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                String productId = line.optString("ProductId");
                JSONObject product = product(productId);
                int count;
                try {
                    count = Integer.parseInt(line.optString("Count").trim());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (product == null || count < 1 || counts.getOrDefault(productId, 0) + count > stock(product)) {
                    return rejected(productId);
                }
                counts.merge(productId, count, Integer::sum);
            }
            String orderId = Store.nextId(ORDERS);
            String date = StandInServer.now();
            for (Map.Entry<String, Integer> line : counts.entrySet()) {
                JSONObject product = product(line.getKey());
                STOCK.put(line.getKey(), stock(product) - line.getValue());
                Store.add(ORDERS, userId, new JSONObject()
                        .put("OrderId", orderId)
                        .put("OrderDetailId", Store.nextId("orderLines"))
                        .put("OrderDetailDate", date)
                        .put("OrderDetailStatusName", "false")
                        .put("OrderDetailCount", String.valueOf(line.getValue()))
                        .put("proprice", String.format(Locale.ROOT, "%.2f", unitPrice(product) * line.getValue()))
                        .put("Itemname", product.getString("Title"))
                        .put("ProductId", line.getKey()));
            }
        }
        return Reply.json(new JSONObject().put("Message", "Your order has been placed").put("status", "true").put("ProductId", ""));
    }

    /** ?userid: the user's order lines, newest first. */
    static Reply orders(Request req) {
        List<JSONObject> lines = Store.list(ORDERS, req.param("userid").trim());
        Collections.reverse(lines);
        return Reply.json(new JSONArray(lines));
    }

    private static Reply rejected(String productId) throws JSONException {
        return Reply.json(new JSONObject().put("Message", "").put("status", "false").put("ProductId", productId));
    }

    private static JSONObject category(String id) throws JSONException {
        JSONArray categories = Store.seedArray("productCategories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("Id").equals(id)) {
                return categories.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject product(String id) throws JSONException {
        for (JSONObject product : productsIn(null)) {
            if (product.getString("Id").equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** The products of a category, or all of them when categoryId is null. */
    private static List<JSONObject> productsIn(String categoryId) throws JSONException {
        JSONArray products = Store.seedArray("products");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (categoryId == null || product.getString("CategoryId").equals(categoryId)) {
                found.add(product);
            }
        }
        return found;
    }

    /** Products as the list screens read them: Cuisine is the category's title; Images the product's images. */
    private static JSONArray listEntries(List<JSONObject> products) throws JSONException {
        JSONArray entries = new JSONArray();
        for (JSONObject product : products) {
            JSONObject category = category(product.getString("CategoryId"));
            entries.put(new JSONObject()
                    .put("Id", product.getString("Id"))
                    .put("Title", product.getString("Title"))
                    .put("Description", product.optString("Description"))
                    .put("proprice", product.getString("proprice"))
                    .put("Cuisine", category == null ? "" : category.getString("Title"))
                    .put("Imageurl", product.optString("Imageurl"))
                    .put("Images", product.optJSONArray("ProductImages")));
        }
        return entries;
    }

    private static int stock(JSONObject product) throws JSONException {
        synchronized (STOCK) {
            String id = product.getString("Id");
            return STOCK.computeIfAbsent(id, k -> Integer.parseInt(product.optString("prostckquantity", "0")));
        }
    }

    /** The catalogue price less the discount percent, if any. */
    private static double unitPrice(JSONObject product) throws JSONException {
        double price = Double.parseDouble(product.getString("proprice"));
        Object discount = product.opt("prodiscount");
        return discount == null || discount == JSONObject.NULL ? price : price - price * Double.parseDouble(discount.toString()) / 100;
    }

    /** The average of each user's latest rating, "0" when nobody rated the product. */
    private static String averageRating(String productId) {
        Map<String, Double> latest = new HashMap<>();
        for (JSONObject rating : Store.list(RATINGS, productId)) {
            latest.put(rating.optString("usrId"), rating.optDouble("rating"));
        }
        double sum = 0;
        for (double r : latest.values()) {
            sum += r;
        }
        return latest.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / latest.size());
    }
}
