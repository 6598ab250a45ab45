/*
 * Drives the shop's screens under Robolectric against the ServerTest server, one screen at a time.
 * A test starts an activity, waits for the views the network fills, taps, and then either starts
 * the next screen with the intent the last one recorded or reads what the server saved. next,
 * click and lastCartItem carry that chain. galleryIntent lets the gallery tests begin at the
 * gallery with a 13x18 print of product 301. logIn runs before each test.
 */
package com.solrovia.highlight.shop;

import static com.solrovia.highlight.activity.UserGalleryForProductActivity.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrovia.highlight.R;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.*;
import com.solrovia.highlight.cropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The print shop and the photo's print button, through the app's screens to the cart. */
public class ShopTest extends ServerTest {
    /**
     * The running application, used as the context for the intents and views the tests build.
     */
    WZApplication app;

    /** As Splash and Login do: photographer, then ben (who has the store). */
    @Before
    public void logIn() throws Exception {
        app = (WZApplication) RuntimeEnvironment.getApplication();
        logIn("ben", "ben456");
    }

    /**
     * Waits until the activity has started another, then takes that intent off Robolectric's list,
     * so a second call returns the start after it rather than the same one again.
     */
    static Intent next(Activity a) throws Exception {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Measures and lays out the list at 1080x1920 first, because only laid-out positions have a
     * view holder; a position outside that area gives null and the call throws. View.NO_ID taps
     * the row itself, any other id taps the child with that id.
     */
    static void click(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? item : item.findViewById(id)).performClick();
    }

    /**
     * Formats a crop result as "x,y wxh", with -1 for any missing extra; a 64-wide, 46-high
     * rectangle at 0,1 reads "0,1 64x46".
     */
    static String rect(Intent i) {
        return i.getIntExtra("fromX", -1) + "," + i.getIntExtra("fromY", -1) + " " + i.getIntExtra("width", -1) + "x" + i.getIntExtra("height", -1);
    }

    /**
     * The newest entry of the second user's cart in the server's state; an empty cart makes
     * get(-1) throw.
     */
    JsonObject lastCartItem() {
        JsonArray cart = server.state().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("cart");
        return cart.get(cart.size() - 1).getAsJsonObject();
    }

    /**
     * Opens the gallery for product 301 at 3.5 with Size 13x18 and the minimum value 1; crop
     * decides whether adding to the cart goes through ImageCroppingActivity first.
     */
    Intent galleryIntent(boolean crop) {
        return new Intent(app, UserGalleryForProductActivity.class).putExtra(EXTRA_PRODUCT_ID, 301L).putExtra(EXTRA_MIN_VAL, 1)
                .putExtra(EXTRA_JSON_OPTIONS, "{\"Size\":\"13x18\"}").putExtra(EXTRA_TOTAL_PRICE, 3.5)
                .putExtra(EXTRA_NEED_CROPPING, crop).putExtra(EXTRA_CROPPING_PROPERTIES, 1);
    }

    @Test
    public void shopGroupCategoriesProductsOptionsAndPrice() throws Exception {
        UserShopActivity shop = start(UserShopActivity.class, null);
        RecyclerView main = shop.findViewById(R.id.rv_categories);
        // The adapter is set only once the groups have loaded, so the tap has to wait for it.
        await(() -> main.getAdapter() != null);
        // The first group opens the print shop, which is then started with the intent it recorded.
        click(main, 0, View.NO_ID);
        UserShopPrintActivity a = start(UserShopPrintActivity.class, next(shop));
        ListView products = a.findViewById(R.id.lv_products);
        // The first category holds the two products; the second holds none, and tapping a folder
        // button reloads the list.
        await(() -> products.getCount() == 2);
        RecyclerView categories = a.findViewById(R.id.rv_categories);
        assertEquals(2, categories.getAdapter().getItemCount());
        click(categories, 1, R.id.tv_folder_button);
        await(() -> products.getCount() == 0);
        click(categories, 0, R.id.tv_folder_button);
        await(() -> products.getCount() == 2);

        // Choosing the first product fills layout_options with its single spinner.
        products.performItemClick(null, 0, 0);
        ViewGroup options = a.findViewById(R.id.layout_options);
        await(() -> options.getChildCount() == 1);
        ((Spinner) options.getChildAt(0)).setSelection(1);
        a.findViewById(R.id.btn_add_cart).performClick();
        // The total is already shown when the click returns, with two decimals and a trailing
        // dollar sign: 3.5 reads "3.50$".
        assertEquals("3.50$", ((TextView) a.findViewById(R.id.tv_total_price)).getText().toString());
        // Adding to the cart opens the gallery with the product id, the price, the chosen options
        // as JSON and the crop setting.
        Intent i = next(a);
        assertEquals(UserGalleryForProductActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(301L, i.getLongExtra(EXTRA_PRODUCT_ID, 0));
        assertEquals(3.5, i.getDoubleExtra(EXTRA_TOTAL_PRICE, 0), 1e-9);
        assertEquals("{\"Paper\":\"glossy\",\"Size\":\"13x18\",\"color\":\"White\"}", i.getStringExtra(EXTRA_JSON_OPTIONS));
        assertEquals(1, i.getIntExtra(EXTRA_CROPPING_PROPERTIES, 0));
    }

    @Test
    public void nextItemScrollsTheCategoriesToTheLast() throws Exception {
        UserShopActivity shop = start(UserShopActivity.class, null);
        RecyclerView main = shop.findViewById(R.id.rv_categories);
        await(() -> main.getAdapter() != null);
        // A 100x300 box leaves room for only the first category, so the last visible position
        // starts at 0.
        main.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        main.layout(0, 0, 100, 300);
        assertEquals(0, ((LinearLayoutManager) main.getLayoutManager()).findLastVisibleItemPosition());
        // The scroll takes effect on the next layout, so the list is measured and laid out again
        // before the position is read.
        shop.onMoveNextItem(null);
        main.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        main.layout(0, 0, 100, 300);
        assertEquals(1, ((LinearLayoutManager) main.getLayoutManager()).findLastVisibleItemPosition());
        // With no main group the row has no categories, and the tap does nothing.
        JsonObject prints = server.state().getAsJsonArray("groups").get(0).getAsJsonObject();
        // Changes the server's state directly; the finally block sets it back even if an assertion
        // here fails.
        prints.addProperty("isMain", 0);
        try {
            UserShopActivity plain = start(UserShopActivity.class, null);
            RecyclerView groups = plain.findViewById(R.id.rv_groups);
            await(() -> groups.getAdapter() != null);
            plain.onMoveNextItem(null);
            // Both groups still being listed after the tap shows that onMoveNextItem changed
            // nothing.
            assertEquals(2, groups.getAdapter().getItemCount());
        } finally {
            prints.addProperty("isMain", 1);
        }
    }

    @Test
    public void photosForProductSavedToCart() throws Exception {
        // Without cropping, adding to the cart goes straight to the cart screen.
        UserGalleryForProductActivity g = start(UserGalleryForProductActivity.class, galleryIntent(false));
        // Grid positions 0 and 2 are the photos f1 and f3, which the cart entry lists in that
        // order.
        click(g.findViewById(R.id.folder_grid), 0, R.id.image_view);
        click(g.findViewById(R.id.folder_grid), 2, R.id.image_view);
        g.findViewById(R.id.btn_add_cart).performClick();
        assertEquals(UserCartActivity.class.getName(), next(g).getComponent().getClassName());
        JsonObject item = lastCartItem();
        // Id, price and size are joined into one string so a mismatch shows all three at once.
        assertEquals("301 3.5 13x18", item.get("productID").getAsInt() + " " + item.get("totalPrice") + " " + item.getAsJsonObject("options").get("Size").getAsString());
        // Removing the server's origin keeps the expected paths free of the port the server runs
        // on.
        assertEquals("[\"/img/u102/gallery/family/f1.png\",\"/img/u102/gallery/family/f3.png\"]",
                item.get("pictures").toString().replace(server.origin(), ""));
    }

    @Test
    public void cropReturnedForResult() throws Exception {
        // With cropping on, adding to the cart starts the crop screen for a result instead of the
        // cart.
        UserGalleryForProductActivity g = start(UserGalleryForProductActivity.class, galleryIntent(true));
        click(g.findViewById(R.id.folder_grid), 0, R.id.image_view);
        g.findViewById(R.id.btn_add_cart).performClick();
        Intent forResult = next(g);
        ImageCroppingActivity c = start(ImageCroppingActivity.class, forResult);
        // The button's enabled state and the filled ratio spinner are both awaited before the tap.
        await(() -> c.findViewById(R.id.btn_add_to_cart).isEnabled() && ((Spinner) c.findViewById(R.id.cropping_spinner_options)).getAdapter() != null);
        c.findViewById(R.id.btn_add_to_cart).performClick();
        Intent r = shadowOf(c).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // the 64x48 photo with 13x18 turned landscape
        assertEquals("0,1 64x46", rect(r));
        assertEquals(3.5, r.getDoubleExtra("finalPrice", 0), 1e-9);
        // Hands the crop back to the gallery as Android would; next(g) then waits for the gallery
        // to move on before the cart entry is read.
        shadowOf(g).receiveResult(forResult, Activity.RESULT_OK, r);
        next(g);
        // The saved crop is the same rectangle as the returned extras, as JSON.
        assertEquals("{\"x\":0,\"y\":1,\"width\":64,\"height\":46}", lastCartItem().get("croppingData").toString());
    }

    @Test
    public void carouselChainToCartWithCrop() throws Exception {
        // The photo's URL on the test server.
        String photo = server.origin() + "/img/u102/gallery/family/f2.png";
        CaroselActivity a = start(CaroselActivity.class, new Intent(app, CaroselActivity.class).putExtra("image", photo).putExtra("pictureName", "f2.png"));
        ListView products = a.findViewById(R.id.lv_products);
        await(() -> products.getAdapter() != null);
        products.performItemClick(null, 0, 0);
        await(() -> ((Spinner) a.findViewById(R.id.spinner_variants)).getAdapter() != null);
        a.findViewById(R.id.btn_add_to_cart).performClick();
        // Each crop step is started with the intent the step before it recorded: pre, crop, post,
        // then the cart.
        Activity pre = start(NewImageCroppingPreActivity.class, next(a));
        pre.findViewById(R.id.btn_add_to_cart).performClick();
        Activity crop = start(NewImageCroppingActivity.class, next(pre));
        await(() -> crop.findViewById(R.id.btn_add_to_cart).isEnabled());
        crop.findViewById(R.id.btn_add_to_cart).performClick();
        Activity post = start(NewImageCroppingPostActivity.class, next(crop));
        post.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals(UserCartActivity.class.getName(), next(post).getComponent().getClassName());
        JsonObject item = lastCartItem();
        assertEquals(photo, item.get("picture").getAsString());
        // Classic print 10x15 (2.50) turned landscape on the 64x48 photo: the full width, centred
        assertEquals("{\"x\":0,\"y\":3,\"width\":64,\"height\":43}", item.get("croppingData").toString());
        // Here the options keep Size before Paper, and the price is the product's 2.5.
        assertEquals("{\"Size\":\"10x15\",\"Paper\":\"glossy\"} 2.5", item.get("options") + " " + item.get("totalPrice"));
    }

    @Test
    public void cropViewRectangleForRatio() {
        CropImageView v = new CropImageView(app, null);
        // 3:2 on a 400x300 bitmap keeps the full width: 400 × 2/3 ≈ 266.7 gives 267 high, and (300
        // − 267) / 2 = 16.5 gives a top of 17.
        v.setCustomRatio(3, 2);
        v.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        assertEquals("0,17 400x267", v.getStartCroppingX() + "," + v.getStartCroppingY() + " " + v.getOutputImageWidth() + "x" + v.getOutputImageHeight());
        // Changing the ratio after the bitmap is set recomputes the rectangle: 1:1 keeps the full
        // height of 300, and (400 − 300) / 2 = 50 centres it.
        v.setCustomRatio(1, 1);
        assertEquals("50,0 300x300", v.getStartCroppingX() + "," + v.getStartCroppingY() + " " + v.getOutputImageWidth() + "x" + v.getOutputImageHeight());
    }
}
