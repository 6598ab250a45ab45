/*
 * Drives the cart screen and checkout for ben and checks both what UserCartActivity shows and what
 * the server's JSON state records. The login step empties ben's cart. add then posts products
 * through SaveProductInCartTask, and open builds the activity and waits for its list and total.
 * The checkout tests chain shipMethods into toPaymentPage: address form, then shipping dialog,
 * then the payment web page, whose order id is fed back through pageStarted as the success URL.
 * assertSuccess is the shared end check for both paid and free orders.
 */
package com.solrovia.highlight.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrovia.highlight.R;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.CartPreviewForQuickAlbumActivity;
import com.solrovia.highlight.activity.OrderSuccessActivity;
import com.solrovia.highlight.activity.UserCartActivity;
import com.solrovia.highlight.dialog.ShipMethodDlg;
import com.solrovia.highlight.network.SaveProductInCartTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart and checkout of the seeded shop user ben, against the replacement server. */
public class UserCartTest extends ServerTest {
    /**
     * Application context handed to SaveProductInCartTask in add.
     */
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set only by open, so text, pageStarted and assertSuccess need open (or shipMethods) to have
     * run first.
     */
    UserCartActivity a;

    @Before
    public void login() throws Exception {
        logIn("ben", "ben456");
        // ben() returns the live object inside the server state, so putting a new empty array here
        // gives every test an empty cart whatever earlier tests left.
        ben().add("cart", new JsonArray());
    }

    JsonObject ben() {
        // Matches on username and returns the live JsonObject, so later server changes are visible
        // through it; if ben is missing, the AssertionError fails the test.
        for (JsonElement u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("username").getAsString().equals("ben")) return u.getAsJsonObject();
        throw new AssertionError();
    }

    /**
     * Re-read on every call because the login step replaces the array object.
     */
    JsonArray cart() { return ben().getAsJsonArray("cart"); }

    void add(int productId, double price) throws Exception {
        // A one-element array so the callback lambda can set the flag that await polls.
        boolean[] done = {false};
        // The product id goes out as a string, count is fixed at 1, and the options always carry
        // size 10x15, which listsItemsAndTotal expects to see as "size: 10x15".
        JSONObject body = new JSONObject().put("uguid", WZApplication.userInfo.GUID).put("productID", "" + productId).put("count", 1)
                .put("totalPrice", price).put("variant", "{}").put("options", new JSONObject().put("size", "10x15"))
                .put("picture", WZApplication.userInfo.baseUrl + "/gallery/family/f1.png");
        new SaveProductInCartTask(ctx, body, false, ok -> done[0] = true).execute();
        await(() -> done[0]);
    }

    ListView open(int rows) throws Exception {
        a = Robolectric.buildActivity(UserCartActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_cart);
        // Waits for both the row count and a non-empty total, so assertions never read a list or
        // total that is still loading.
        await(() -> lv.getAdapter().getCount() == rows && !text(R.id.tv_total).isEmpty());
        return lv;
    }

    String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Builds a fresh row with getView(row, null, lv) instead of reading laid-out children, so it
     * works without a layout pass.
     */
    String rowText(ListView lv, int row, int id) { return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString(); }

    @Test
    public void listsItemsAndTotal() throws Exception {
        add(301, 2.5);
        add(302, 19.9);
        ListView lv = open(2);
        assertEquals("Classic print", rowText(lv, 0, R.id.tv_name));
        assertEquals("size: 10x15", rowText(lv, 0, R.id.tv_options));
        assertEquals("$19.90", rowText(lv, 1, R.id.tv_price));
        assertEquals("1", rowText(lv, 1, R.id.tv_count));
        // The total is the sum of the two prices: 2.5 + 19.9 = 22.40, shown with two decimals just
        // like the row price $19.90.
        assertEquals("$22.40", text(R.id.tv_total));
    }

    @Test
    public void changesQuantity() throws Exception {
        add(301, 2.5);
        ListView lv = open(1);
        // The plus button of a freshly built row still reaches the cart: the total doubles to 2.5
        // × 2 = $5.00 and the server row's count becomes 2.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_plus).performClick();
        await(() -> text(R.id.tv_total).equals("$5.00"));
        assertEquals(2, cart().get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals("2", rowText(lv, 0, R.id.tv_count));
    }

    @Test
    public void deletesItem() throws Exception {
        add(301, 2.5);
        add(302, 19.9);
        ListView lv = open(2);
        // Deleting row 0 (product 301) leaves only 302, which is why the remaining name is "Framed
        // print".
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delete).performClick();
        await(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, cart().size());
        assertEquals("Framed print", rowText(lv, 0, R.id.tv_name));
    }

    @Test
    public void previewsItem() throws Exception {
        add(301, 2.5);
        ListView lv = open(1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_picture).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(CartPreviewForQuickAlbumActivity.class.getName(), preview.getComponent().getClassName());
        CartPreviewForQuickAlbumActivity p = Robolectric.buildActivity(CartPreviewForQuickAlbumActivity.class, preview).setup().get();
        String url = shadowOf((WebView) p.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The preview page is addressed by the cart row's server-side id, not by product id.
        assertTrue(url, url.endsWith("id=" + cart().get(0).getAsJsonObject().get("id").getAsString()));
    }

    /** Cart → address → the shipping method dialog, loaded. */
    Dialog shipMethods() throws Exception {
        // The first checkout click shows the address form; the country spinner gets its adapter
        // only once the countries have loaded, so filling fields earlier could race it.
        add(301, 2.5);
        open(1);
        a.findViewById(R.id.btn_checkout).performClick();
        Spinner country = a.findViewById(R.id.sp_country);
        await(() -> country.getAdapter() != null);
        int[] fields = {R.id.et_first_name, R.id.et_last_name, R.id.et_email, R.id.et_address1, R.id.et_city, R.id.et_postal_code};
        // Every required field gets "Ben"; toPaymentPage later checks that the saved city is
        // "Ben".
        for (int f : fields) ((EditText) a.findViewById(f)).setText("Ben");
        a.findViewById(R.id.btn_checkout).performClick();
        Dialog dlg = null;
        // Keeps the last ShipMethodDlg among all shown dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ShipMethodDlg) dlg = d;
        // Copied into an unassigned local so the await lambda can capture it.
        Dialog ship = dlg;
        // The method list turns visible only once methods are loaded.
        await(() -> ship.findViewById(R.id.lv_ship_method).getVisibility() == View.VISIBLE);
        return ship;
    }

    @Test
    public void noShippingMethodLeavesApplyOff() throws Exception {
        JsonArray shipping = server.state().getAsJsonArray("shipping");
        // The server state is shared by every test, so the shipping list is emptied here and put
        // back in finally even when the assertion fails.
        server.state().add("shipping", new JsonArray());
        try {
            assertFalse(shipMethods().findViewById(R.id.button_apply).isEnabled());
        } finally {
            server.state().add("shipping", shipping);
        }
    }

    /** Cart → address → shipping method → payment page; returns the order id of the page. */
    String toPaymentPage() throws Exception {
        Dialog ship = shipMethods();
        // Applying the first method sets shipment 5.00, and the total becomes 2.50 item + 5.00
        // shipping = 7.50.
        ship.findViewById(R.id.button_apply).performClick();
        await(() -> !text(R.id.tv_shipment).isEmpty());
        assertEquals("5.00", text(R.id.tv_shipment));
        assertEquals("7.50", text(R.id.tv_total));
        assertEquals("Ben", ben().getAsJsonObject("address").get("city").getAsString());
        // The third checkout click loads the payment page; its "order" query parameter is the
        // server's order key.
        a.findViewById(R.id.btn_checkout).performClick();
        WebView web = a.findViewById(R.id.web_view);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.getPath().endsWith("/pay.php"));
        return page.getQueryParameter("order");
    }

    void pageStarted(String url) {
        WebView web = a.findViewById(R.id.web_view);
        // Calls the WebViewClient's onPageStarted directly, as though the web view had navigated
        // to url, without loading anything.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    @Test
    public void checkoutStaysUnpaid() throws Exception {
        String order = toPaymentPage();
        // Reaching the success URL while the order is unpaid shows a toast, keeps the activity
        // open, and leaves both the order status and the cart untouched.
        pageStarted(server.origin() + "/api/store/success.php?order=" + order);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        assertEquals("unpaid", server.state().getAsJsonObject("orders").getAsJsonObject(order).get("status").getAsString());
        assertEquals(1, cart().size());
    }

    @Test
    public void paidOrderShowsSuccess() throws Exception {
        String order = toPaymentPage();
        // Marks the order paid on the server first, so the same success URL now finishes the
        // activity.
        assertTrue(server.markPaid(order));
        pageStarted(server.origin() + "/api/store/success.php?order=" + order);
        await(() -> a.isFinishing());
        assertSuccess();
    }

    @Test
    public void freeOrder() throws Exception {
        // With a zero price, the first checkout click finishes straight into the success path,
        // with no address or payment step.
        add(301, 0);
        open(1);
        a.findViewById(R.id.btn_checkout).performClick();
        await(() -> a.isFinishing());
        assertSuccess();
    }

    void assertSuccess() {
        // The success screen is the next started activity, and by then the server cart is empty.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, cart().size());
        OrderSuccessActivity s = Robolectric.buildActivity(OrderSuccessActivity.class, next).setup().get();
        // The back-to-gallery button only finishes OrderSuccessActivity.
        s.findViewById(R.id.btn_back_to_gallery).performClick();
        assertTrue(s.isFinishing());
    }
}
