/*
 * Exercises the shop under Robolectric: the catalogue grid and its categories, search, product
 * details, rating, sharing, the local cart kept in MedienDB, coupons, placing orders and the order
 * history. Each test logs in its own user through user(), then either builds screens with open()
 * or seeds the cart database straight through cartWith, so prices and quantities are known in
 * advance. Asynchronous loads are waited out with Loopers.idleUntil, bounded by WAIT, and
 * server-side results are read back through TestSupport.get.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.shop.CartActivity;
import com.prinotro.kihmarl.activities.shop.OrderHistoryActivity;
import com.prinotro.kihmarl.activities.shop.ProductActivity;
import com.prinotro.kihmarl.activities.shop.ProductDetailActivty;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.models.OrderCartModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop, from browsing the catalogue to the order history. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Upper bound in milliseconds for each poll in these tests.
     */
    private static final long WAIT = 10_000;

    /** A registered, logged-in user on this device; returns its PatientRecordId. */
    private static String user(String deviceId) throws Exception {
        // Here device returns the Application, which logIn then uses for the session.
        Application app = TestSupport.device(deviceId);
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550102020", deviceId);
        // The registration reply nests the record id under PatientData; the order tests query with
        // it.
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, deviceId);
        return id;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Activity a, int id) {
        // The unchecked cast lets callers assign the found view to any View subtype; a wrong type
        // fails with ClassCastException at that assignment.
        return (V) a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i of a list or grid once the screen has been laid out. */
    private static View row(android.widget.AdapterView<?> list, int i) {
        // Running pending main-looper tasks first lets the list lay out, so getChildAt finds the
        // row; i counts visible children, not adapter positions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(i);
    }

    private static void waitForToast(String text) {
        // Polls the latest toast until it matches; an earlier toast with the same text would match
        // at once, which is why a test that repeats a toast calls ShadowToast.reset in between.
        Loopers.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    private static ProductActivity shopWithProducts(int shown) {
        ProductActivity shop = open(ProductActivity.class, null);
        GridView grid = view(shop, R.id.list);
        // The grid fills after a load; shown is the count expected on first display, which the
        // view-all limit caps at four.
        Loopers.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == shown, WAIT);
        return shop;
    }

    private static ProductDetailActivty details(String productId) {
        // The two extras the detail screen is given: the product Id and an intent_from tag.
        Intent intent = new Intent().putExtra("Id", productId).putExtra("intent_from", "dishes");
        ProductDetailActivty detail = open(ProductDetailActivty.class, intent);
        // A non-empty product name marks the details as loaded.
        Loopers.idleUntil(() -> !text(detail, R.id.txtName).isEmpty(), WAIT);
        return detail;
    }

    /** The cart rows as the detail screen's "Add to cart" stores them (discounted unit price in the amount). */
    private static MedienDB cartWith(String... idNamePriceDiscount) {
        // open() is chained on the new helper, and the object it returns is used for the inserts.
        MedienDB db = new MedienDB(org.robolectric.RuntimeEnvironment.getApplication()).open();
        for (String row : idNamePriceDiscount) {
            // Each argument is id|name|price|discount, split on the pipe.
            String[] f = row.split("\\|");
            float price = Float.parseFloat(f[2]);
            // Quantity is "1" and the amount is the discounted unit price: 200 with 15 gives 200 -
            // 200*15/100 = 170.0, and 120 with 20 gives 96.0.
            db.addTocart(f[0], f[1], "1", f[2], "Assets/Products/" + f[0] + ".png", f[3], (price - price * Float.parseFloat(f[3]) / 100) + "");
        }
        return db;
    }

    private static String qtyOf(MedienDB db, String productId) {
        for (OrderCartModel row : db.getAllCartItems()) {
            // Matches on item id; null means the item is no longer in the cart.
            if (row.getmItemId().equals(productId)) return row.getmItemQty();
        }
        return null;
    }

    private static JSONArray ordersOf(String userId) throws Exception {
        // Orders are read straight from the order-details endpoint for this user, not from the
        // screen.
        return new JSONArray(TestSupport.get("https://shopapi.example/api/Order/OrderDetails?userid=" + userId));
    }

    @Test
    public void browse_categoriesThenProductsOfEach() throws Exception {
        user("device-shop-1");
        ProductActivity shop = shopWithProducts(4);
        HorizontalListView categories = view(shop, R.id.category_lay);
        // Three categories; the first shown holds five products, cut to four in the grid until
        // view all is tapped.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("0", text(shop, R.id.txt_badge));
        // five vitamins: four shown until "view all"
        assertEquals(View.VISIBLE, shop.findViewById(R.id.viewall).getVisibility());
        // View all lifts the four-card limit, so all five products are shown.
        shop.findViewById(R.id.viewall).performClick();
        GridView grid = view(shop, R.id.list);
        assertEquals(5, grid.getAdapter().getCount());
        // the card shows the product's picture
        ImageView picture = row(grid, 0).findViewById(R.id.imgBanner);
        // Waits until the image load sets a drawable on the first card.
        Loopers.idleUntil(() -> picture.getDrawable() != null, WAIT);

        // The item is clicked with its row view, position and id 0, and the screen answers by
        // loading that category's products.
        categories.performItemClick(row(categories, 1), 1, 0);
        Loopers.idleUntil(() -> grid.getAdapter().getCount() == 2, WAIT);
        assertEquals("Adhesive bandages", ((TextView) row(grid, 0).findViewById(R.id.txtName)).getText().toString());
        // The grid card shows the price as value then currency.
        assertEquals("120 INR", ((TextView) row(grid, 0).findViewById(R.id.txtPrice)).getText().toString());

        // a category without products shows the empty view
        categories.performItemClick(row(categories, 2), 2, 0);
        // A category with no products hides the grid and shows the empty view instead.
        Loopers.idleUntil(() -> grid.getVisibility() == View.GONE, WAIT);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.relNotImg).getVisibility());
    }

    @Test
    public void search_findsInTheCategory_orSaysNothingFound() throws Exception {
        user("device-shop-2");
        ProductActivity shop = shopWithProducts(4);
        EditText search = view(shop, R.id.edtSearch);
        search.setText("zinc");
        // The search runs on the icon tap and clears the field afterwards; "zinc" matches a single
        // product in the shown category.
        shop.findViewById(R.id.imgSearch).performClick();
        GridView grid = view(shop, R.id.list);
        Loopers.idleUntil(() -> grid.getAdapter().getCount() == 1, WAIT);
        assertEquals("Zinc 25 mg", ((TextView) row(grid, 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("", search.getText().toString());

        // bandages are in another category than the one shown
        search.setText("bandages");
        shop.findViewById(R.id.imgSearch).performClick();
        // A term that only matches another category gives the "No records found" toast and hides
        // the grid.
        waitForToast("No records found");
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void details_openFromTheGrid_withDiscountTermsAndImages() throws Exception {
        user("device-shop-3");
        ProductActivity shop = shopWithProducts(4);
        GridView grid = view(shop, R.id.list);
        // Clicking the first card starts the details with Id 101.
        row(grid, 0).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ProductDetailActivty.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("Id"));

        ProductDetailActivty detail = open(ProductDetailActivty.class, next);
        Loopers.idleUntil(() -> !text(detail, R.id.txtName).isEmpty(), WAIT);
        assertEquals("Vitamin C 500 mg", text(detail, R.id.txtName));
        // The discounted price 170.0 is shown beside the listed 200, which is struck through.
        assertEquals("INR :170.0", text(detail, R.id.txtPriceDisc));
        assertEquals("INR :200", text(detail, R.id.txtPrice));
        TextView price = view(detail, R.id.txtPrice);
        // Strike-through shows only in the paint flags, not in the text, so it is checked there.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgDiscountIcon).getVisibility());
        assertEquals("Not for children under 4.", text(detail, R.id.lay_terms));
        // One dot per product image in the pager; this product has two.
        assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.viewPagerCountDots)).getChildCount());
    }

    // a product without discount or terms
    @Test
    public void details_withoutDiscount_showPlainPrice() throws Exception {
        user("device-shop-4");
        // Product 102 has no discount and no terms, so only the plain price shows and the terms
        // layout is gone.
        ProductDetailActivty detail = details("102");
        assertEquals("INR :350", text(detail, R.id.txtPrice));
        assertEquals(View.GONE, detail.findViewById(R.id.imgDiscountIcon).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layTerms).getVisibility());
    }

    @Test
    public void rate_storesTheUsersLatestRating() throws Exception {
        user("device-shop-5");
        ProductDetailActivty detail = details("104");
        RatingBar stars = view(detail, R.id.ratingBar1);
        assertEquals(0f, stars.getRating(), 0f);
        // Each rating change is sent at once and answered with a Success toast; reset clears it so
        // the second wait needs a new toast.
        stars.setRating(4);
        waitForToast("Success");
        ShadowToast.reset();
        stars.setRating(2);
        waitForToast("Success");
        // The server keeps only the latest rating, read back as the string "2.0", and a fresh
        // detail screen shows it.
        JSONObject stored = new JSONArray(TestSupport.get("https://api.store.example/api/Product/ProductDetails/?ProductId=104")).getJSONObject(0);
        assertEquals("2.0", stored.getString("RatProductrating"));
        assertEquals(2f, ((RatingBar) details("104").findViewById(R.id.ratingBar1)).getRating(), 0f);
    }

    @Test
    public void share_toOtherAppsThroughTheChooser() throws Exception {
        user("device-shop-6");
        ProductDetailActivty detail = details("101");
        detail.findViewById(R.id.allShare).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent whose text carries the
        // discounted price.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Discount  Price  :INR :170.0"));

        // INTERNET is a normal permission: a device grants it at install
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // The other share button starts the activity named in the assert, once the INTERNET
        // permission is granted.
        detail.findViewById(R.id.fbShare).performClick();
        Intent facebook = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }

    @Test
    public void addToCart_opensTheCart_once() throws Exception {
        user("device-shop-7");
        ProductDetailActivty detail = details("101");
        // Adding stores the item at quantity 1 with the discounted amount 170.0, then opens the
        // cart.
        detail.findViewById(R.id.relCart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        List<OrderCartModel> cart = new MedienDB(detail).open().getAllCartItems();
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).getmItemQty());
        assertEquals("170.0", cart.get(0).getmAmount());

        // A second add of the same product is refused with a toast and leaves one row.
        detail.findViewById(R.id.relCart).performClick();
        assertEquals("Already in cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new MedienDB(detail).open().getAllCartItems().size());
    }

    @Test
    public void cart_quantityChangesAndDeleteUpdateTheTotal() throws Exception {
        user("device-shop-8");
        // Seeded rows: 170.0 x 1 plus 350.0 x 1 gives the 520.00 total.
        MedienDB db = cartWith("101|Vitamin C 500 mg|200|15", "102|Vitamin D3 1000 IU|350|0");
        CartActivity cart = open(CartActivity.class, null);
        ListView rows = view(cart, R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("520.00 INR", text(cart, R.id.txtAmount));

        ((EditText) row(rows, 0).findViewById(R.id.edtQty1)).setText("3");
        assertEquals("860.00 INR", text(cart, R.id.txtAmount));
        assertEquals("3", qtyOf(db, "101"));
        assertEquals("1", qtyOf(db, "102"));
        // scrolled: the first row's view is reused for the second item, and each item keeps its quantity
        rows.getAdapter().getView(1, row(rows, 0), rows);
        assertEquals("3", qtyOf(db, "101"));
        assertEquals("1", qtyOf(db, "102"));

        // Confirming the delete on the second row (item 102) removes it: the total becomes 3 x 170
        // = 510.00 and qtyOf returns null.
        row(rows, 1).findViewById(R.id.realDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonOk).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("510.00 INR", text(cart, R.id.txtAmount));
        assertEquals(null, qtyOf(db, "102"));
    }

    @Test
    public void coupon_needsItemsAndACode() throws Exception {
        user("device-shop-9");
        CartActivity empty = open(CartActivity.class, null);
        // With an empty cart the coupon is refused before any code is read; with an item but no
        // code the code prompt comes instead.
        empty.findViewById(R.id.btnApply).performClick();
        assertEquals("Please add items before applying couponcode", ShadowToast.getTextOfLatestToast());

        cartWith("201|Adhesive bandages|120|20");
        CartActivity cart = open(CartActivity.class, null);
        cart.findViewById(R.id.btnApply).performClick();
        assertEquals("Enter your coupon code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeOrder_clearsTheCart_andShowsInHistory() throws Exception {
        String userId = user("device-shop-10");
        MedienDB db = cartWith("201|Adhesive bandages|120|20", "202|Antiseptic cream|90|0");
        // Sets item 201's quantity to 2 before the cart opens; its history row later shows 2 x 96
        // = 192.00.
        db.updateCartItem("2", "201");
        CartActivity cart = open(CartActivity.class, null);
        cart.findViewById(R.id.relConfirmOrder).performClick();
        waitForToast("Your order has been placed");
        // Placing the order finishes the cart and empties the local table; the server then holds
        // two order rows for the two cart items.
        assertTrue(cart.isFinishing());
        assertTrue(db.getAllCartItems().isEmpty());
        JSONArray orders = ordersOf(userId);
        assertEquals(2, orders.length());

        ProductActivity shop = shopWithProducts(4);
        shop.findViewById(R.id.imgOrder).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(OrderHistoryActivity.class.getName(), next.getComponent().getClassName());
        OrderHistoryActivity history = open(OrderHistoryActivity.class, next);
        ListView rows = view(history, R.id.list);
        Loopers.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, WAIT);
        // Row 1 is the bandages order; its date must read as two digits, a three-letter month and
        // a four-digit year.
        View bandages = row(rows, 1);
        assertEquals("Adhesive bandages", ((TextView) bandages.findViewById(R.id.itemtxt)).getText().toString());
        assertEquals("192.00 ", ((TextView) bandages.findViewById(R.id.txtPrice)).getText().toString());
        assertEquals("Items: 2", ((TextView) bandages.findViewById(R.id.txtItemsCount)).getText().toString());
        assertEquals("Ordered ", ((TextView) bandages.findViewById(R.id.txtStatus)).getText().toString());
        assertTrue(((TextView) bandages.findViewById(R.id.txtDateTime)).getText().toString().matches("\\d\\d \\w{3} \\d{4}"));
    }

    // quantities the stock can't serve, or none, are refused and the cart is kept
    @Test
    public void placeOrder_refusesQuantitiesBeyondStockOrZero() throws Exception {
        String userId = user("device-shop-11");
        MedienDB db = cartWith("105|Zinc 25 mg|150|0");
        // Quantity 5 of item 105 is more than the stock serves, so the order is refused with the
        // product named and the cart stays open.
        db.updateCartItem("5", "105");
        CartActivity cart = open(CartActivity.class, null);
        cart.findViewById(R.id.relConfirmOrder).performClick();
        waitForToast("Please enter valid quantity to Your item  Zinc 25 mg");
        assertFalse(cart.isFinishing());

        ((EditText) row((ListView) cart.findViewById(R.id.list), 0).findViewById(R.id.edtQty1)).setText("0");
        ShadowToast.reset();
        cart.findViewById(R.id.relConfirmOrder).performClick();
        waitForToast("Please enter Quantity");
        assertEquals(1, db.getAllCartItems().size());
        assertEquals(0, ordersOf(userId).length());
    }
}
