/*
 * Drives the shop tasks against the test server. It covers catalogue groups, categories, products
 * and their options, then the cart, then address, country, state and shipping lookups. Results are
 * read through lists and arrays filled by callbacks and, where the app only reports success,
 * cross-checked with the server's stored user record. `cartCallsReportFailures` also points
 * `highlight.server` at an unreachable port and restores it in `finally`, so later tests reach the
 * real server again.
 */
package com.solrovia.highlight.network;

import com.solrovia.highlight.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solrovia.highlight.entity.CategoryInfo;
import com.solrovia.highlight.entity.CountryInfo;
import com.solrovia.highlight.entity.GroupInfo;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.entity.Product;
import com.solrovia.highlight.entity.ShipAddressInfo;
import com.solrovia.highlight.entity.ShipMethodInfo;
import com.solrovia.highlight.entity.StateInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Catalogue, cart and checkout, through the app's tasks. */
public class ShopTasksTest extends ServerTest {

    @Test
    public void groupsCategoriesProductsAndProperties() throws Exception {
        login("ben", "ben456");
        List<GroupInfo> groups = new ArrayList<>();
        run(new GetProductGroupsTask(ctx(), false, groups::addAll));
        assertEquals(2, groups.size());
        // `isMain` is an int flag, and the first group is the main one.
        assertEquals(1, groups.get(0).isMain);
        List<CategoryInfo> cats = new ArrayList<>();
        run(new GetProductCategoriesByGroupTask(ctx(), false, groups.get(0).id, cats::addAll));
        assertEquals(2, cats.size());
        cats.clear();
        // The full category list gives 3, against 2 within the first group.
        run(new GetProductCategroiesTask(ctx(), false, true, cats::addAll));
        assertEquals(3, cats.size());
        List<Product> products = new ArrayList<>();
        run(new GetProductsTask(ctx(), 10, false, true, products::addAll));
        assertEquals(2, products.size());
        List<OptionInfo> options = new ArrayList<>();
        double[] price = new double[1];
        // The callback passes options, two values the test ignores, and a price. The price must
        // match the product's listed price.
        run(new GetPropertiesTask(ctx(), products.get(0).id, false, (o, p, c, pr) -> { options.addAll(o); price[0] = pr; }));
        assertEquals("Size", options.get(0).name);
        assertEquals(products.get(0).price, price[0], 0.001);
    }

    @Test
    public void cartSaveListCountUpdateDelete() throws Exception {
        login("ben", "ben456");
        boolean[] saved = new boolean[1];
        // The same line is saved twice, and each save makes its own cart line: both counts below
        // are 2.
        for (int i = 0; i < 2; i++)
            run(new SaveProductInCartTask(ctx(), new JSONObject().put("uguid", "U102-SHOP").put("productID", "301").put("count", 1)
                    .put("totalPrice", 2.5).put("variant", "{}").put("picture", "/img/u102/gallery/family/f1.png"), false, ok -> saved[0] = ok));
        assertTrue(saved[0]);
        int[] lines = new int[2];
        run(new GetCartTask(ctx(), false, items -> lines[0] = items.size()));
        run(new GetCountCartTask(ctx(), false, n -> lines[1] = n));
        assertEquals(2, lines[0]);
        assertEquals(2, lines[1]);
        // The first stored cart line, read from the server record. Its id drives the update and
        // the delete.
        JsonObject item = user(102).getAsJsonArray("cart").get(0).getAsJsonObject();
        boolean[] ok = new boolean[2];
        run(new UpdateCartNumTask(ctx(), item.get("id").getAsInt(), 3, false, r -> ok[0] = r));
        // Quantity 3 at 2.5 each gives the expected total of 7.5.
        assertEquals(7.5, item.get("totalPrice").getAsDouble(), 0.001);
        run(new DeleteCartTask(ctx(), new JSONObject().put("id", item.get("id").getAsLong()), false, r -> ok[1] = r));
        assertEquals("[true, true]", Arrays.toString(ok));
        run(new GetCountCartTask(ctx(), false, n -> lines[1] = n));
        assertEquals(1, lines[1]);
    }

    @Test
    public void cartCallsReportFailures() throws Exception {
        login("ben", "ben456");
        boolean[] ok = {true, true};
        // The unknown id 999999 makes each call report false to its listener.
        run(new UpdateCartNumTask(ctx(), 999999, 2, false, r -> ok[0] = r));
        run(new DeleteCartTask(ctx(), new JSONObject().put("id", 999999), false, r -> ok[1] = r));
        assertEquals("[false, false]", Arrays.toString(ok));
        // Each call below must give false rather than skip its listener, which is why `down`
        // starts as all true.
        System.setProperty("highlight.server", "http://127.0.0.1:1");
        try {
            boolean[] down = {true, true, true, true};
            run(new SaveProductInCartTask(ctx(), new JSONObject(), false, r -> down[0] = r));
            run(new SaveProductAndPicInCartTask(ctx(), new JSONObject(), false, r -> down[1] = r));
            run(new UpdateDateCoverTask(ctx(), new JSONObject(), false, r -> down[2] = r));
            run(new DeleteCartTask(ctx(), new JSONObject(), false, r -> down[3] = r));
            assertEquals("[false, false, false, false]", Arrays.toString(down));
        } finally {
            System.setProperty("highlight.server", server.origin());
        }
    }

    @Test
    public void addressCountriesStatesShipping() throws Exception {
        login("anna", "anna123");
        List<CountryInfo> countries = new ArrayList<>();
        run(new GetCountriesTask(ctx(), false, countries::addAll));
        assertEquals(2, countries.size());
        List<StateInfo> states = new ArrayList<>();
        run(new GetStatesTask(ctx(), false, 1, states::addAll));
        assertEquals(2, states.size());
        List<ShipMethodInfo> methods = new ArrayList<>();
        run(new GetShippingMethodTask(ctx(), false, countries.get(0).id, methods::addAll));
        assertEquals(2, methods.size());
        ShipAddressInfo[] addr = new ShipAddressInfo[2];
        JSONObject body = new JSONObject().put("uguid", "U101-PROOF").put("firstName", "Anna").put("city", "Albany")
                .put("countryID", 1).put("stateID", 1).put("shipmentPricingID", methods.get(1).id);
        run(new SaveShipAddressTask(ctx(), body, false, a -> addr[0] = a));
        run(new GetLastShipAddressTask(ctx(), false, a -> addr[1] = a));
        assertTrue(addr[0].id > 0);
        // The saved address gets a positive id, and the last address read back is that same one.
        assertEquals(addr[0].id, addr[1].id);
        assertEquals("Albany", addr[1].city);
        String[] price = new String[2];
        // The callback gives the shipping price and the total, both as strings.
        run(new GetShipmentPriceTask(ctx(), false, methods.get(1).id, (s, t) -> { price[0] = s; price[1] = t; }));
        assertEquals(methods.get(1).price, Double.parseDouble(price[0]), 0.001);
        assertEquals(Double.parseDouble(price[0]), Double.parseDouble(price[1]), 0.001); // the cart is empty
    }
}
