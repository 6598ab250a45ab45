/*
 * Builds standalone UserImageItemView rows for a folder/file pair and taps their buttons. Each tap
 * is checked on both sides: in WZApplication.userInfo and on the gallery's counters, and in the
 * server's JSON for that user. The server arrays are polled live until they change. Tests cover
 * proofing selection and its limit, the share toggle for proofing, the quick album and its
 * checkout, favourites, and printing and sharing through installed share apps.
 */
package com.solrovia.highlight.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.SorryActivity;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.activity.UserShopPrintActivity;
import com.solrovia.highlight.dialog.QuickAlbumAlertDlg;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.view.UserImageItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A gallery row: products, the proofing limit, the quick album, favourites and sharing. */
public class UserImageItemViewTest extends GalleryCase {
    UserGalleryActivity g;

    UserImageItemView item(int folder, int file) {
        // A new view on every call, so each row reads the current flags and selections when it is
        // built.
        UserImageItemView v = new UserImageItemView(g);
        v.setInfo(Pair.create(folder, file), false);
        return v;
    }

    @Test
    public void selectAndUnselect() throws Exception {
        g = openGallery("ben", "ben456");
        UserImageItemView v = item(0, 0);
        JsonArray sel = selected(1, 0);
        // btn_1 selects the photo for ben's first product; the server stores the file path, and
        // the counter shows 1 of that product's 10.
        v.findViewById(R.id.btn_1).performClick();
        await(() -> sel.size() == 1);
        assertEquals("/gallery/family/f1.png", sel.get(0).getAsString());
        assertTrue(v.findViewById(R.id.btn_1).isSelected());
        assertEquals("Photo selection 1/10", text(g, R.id.tv_album_count));
        // Reopening logs in again and reloads UserInfo from the server, so the selection must
        // survive the round trip.
        g = openGallery("ben", "ben456");
        assertEquals(1, WZApplication.userInfo.products.get(0).images.size());
        v = item(0, 0);
        assertTrue(v.findViewById(R.id.btn_1).isSelected());
        // Tapping an already selected photo removes it from both the server and UserInfo.
        v.findViewById(R.id.btn_1).performClick();
        await(() -> sel.size() == 0);
        assertEquals(0, WZApplication.userInfo.products.get(0).images.size());
        assertEquals("Photo selection 0/10", text(g, R.id.tv_album_count));
    }

    @Test
    public void limitOpensSorry() throws Exception {
        g = openGallery("anna", "anna123");
        JsonArray sel = selected(0, 0);
        item(0, 1).findViewById(R.id.btn_star_me).performClick();
        item(0, 2).findViewById(R.id.btn_star_me).performClick();
        // anna starts with one photo selected, so two stars bring her to the product's limit of 3.
        await(() -> sel.size() == 3);
        // Clears so the next started activity can only be the Sorry screen.
        shadowOf(g).clearNextStartedActivities();
        ToggleButton star = item(0, 3).findViewById(R.id.btn_star_me);
        star.performClick();
        // Over the limit, the star unchecks itself, and neither the server nor ProofingProduct
        // gains a fourth photo.
        assertFalse(star.isChecked());
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(SorryActivity.class.getName(), i.getComponent().getClassName());
        SorryActivity s = Robolectric.buildActivity(SorryActivity.class, i).setup().get();
        assertEquals("Sorry", text(s, R.id.txtSorry));
        assertEquals("You reached the maximum", text(s, R.id.txtYouReachedTheMaxNumberSelected));
        assertEquals("To change a photo, tap it again", text(s, R.id.txtForchangingYourPreferredPhoto));
        assertEquals("Got it", text(s, R.id.txtGotIT));
        s.findViewById(R.id.txtGotIT).performClick();
        assertTrue(s.isFinishing());
        assertEquals(3, sel.size());
        assertEquals(3, WZApplication.userInfo.ProofingProduct().images.size());
    }

    @Test
    public void proofingCanHideShare() throws Exception {
        g = openGallery("anna", "anna123");
        // The flag is read when a row is built, which is why a new row is made after each change.
        WZApplication.userInfo.disableShareOnProofing = false;
        assertEquals(View.VISIBLE, item(0, 1).findViewById(R.id.btn_share).getVisibility());
        WZApplication.userInfo.disableShareOnProofing = true;
        assertEquals(View.GONE, item(0, 1).findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void quickAlbumCount() throws Exception {
        g = openGallery("ben", "ben456");
        ToggleButton check = item(1, 0).findViewById(R.id.image_button_check);
        check.performClick();
        await(() -> WZApplication.userInfo.numberOfImagesQuickAlbum == 1);
        assertTrue(check.isChecked());
        // The server's quickAlbum holds the checked file's path, and the counter shows 1 of 3.
        assertEquals("[\"/gallery/outdoor/o1.png\"]", userAt(1).get("quickAlbum").toString());
        assertEquals("1/3", text(g, R.id.tv_quick_album_count));
        Dialog steps = ShadowDialog.getLatestDialog();
        assertTrue(steps instanceof QuickAlbumAlertDlg && steps.findViewById(R.id.txtSelecFromXtoY) != null);
        // Continuing closes the steps dialog; unchecking then empties both the count and
        // filesInQuickAlbum.
        steps.findViewById(R.id.txtContinueSelection).performClick();
        check.performClick();
        await(() -> WZApplication.userInfo.numberOfImagesQuickAlbum == 0);
        assertEquals(0, WZApplication.userInfo.filesInQuickAlbum.size());
        assertEquals("0/3", text(g, R.id.tv_quick_album_count));

        // The fourth photo, the most the quick album takes, brings the checkout.
        int[][] photos = {{0, 0}, {0, 1}, {0, 2}, {1, 1}};
        for (int i = 0; i < photos.length; i++) {
            item(photos[i][0], photos[i][1]).findViewById(R.id.image_button_check).performClick();
            // n is an unassigned copy of the count so the await lambda can capture it, and the
            // next tap waits for the previous one to be counted.
            int n = i + 1;
            await(() -> WZApplication.userInfo.numberOfImagesQuickAlbum == n);
        }
        Dialog checkout = ShadowDialog.getLatestDialog();
        checkout.findViewById(R.id.txtCheckout).performClick();
        Intent shop = shadowOf(g).getNextStartedActivity();
        assertEquals(UserShopPrintActivity.class.getName(), shop.getComponent().getClassName());
        // The checkout dialog opens the print shop with EXTRA_QUICK_ALBUM set.
        assertTrue(shop.getBooleanExtra(UserShopPrintActivity.EXTRA_QUICK_ALBUM, false));
    }

    @Test
    public void favourites() throws Exception {
        g = openGallery("ben", "ben456");
        // ben starts with one favourite, f2; tapping f1 adds it (size 2), and tapping again leaves
        // only f2.
        JsonArray fav = userAt(1).getAsJsonArray("favourites");
        UserImageItemView v = item(0, 0);
        v.findViewById(R.id.user_image_make_favorite).performClick();
        await(() -> fav.size() == 2);
        assertTrue(fav.toString().contains("/gallery/family/f1.png"));
        assertEquals(2, WZApplication.userInfo.favouriteImages.size());
        v.findViewById(R.id.user_image_make_favorite).performClick();
        await(() -> fav.size() == 1);
        assertEquals("[\"/gallery/family/f2.png\"]", fav.toString());
    }

    @Test
    public void shareAndPrint() throws Exception {
        g = openGallery("ben", "ben456");
        UserInfo u = WZApplication.userInfo;
        UserImageItemView v = item(0, 2);
        v.findViewById(R.id.btn_share).performClick();
        // Sharing adds the (folder, file) pair to sharingImages and raises the share counter to 1.
        assertEquals(Pair.create(0, 2), u.sharingImages.get(0));
        assertEquals("1", text(g, R.id.tv_share_count));
        String url = u.images.get(0).files.get(2);
        v.findViewById(R.id.btn_print_me).performClick();
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(url, i.getStringExtra("image"));
        // Print passes the full image URL and just its file name, f3.png.
        assertEquals("f3.png", i.getStringExtra("pictureName"));

        shareApp("Facebook", "com.facebook.katana", Intent.ACTION_SEND);
        shareApp("WhatsApp", "com.whatsapp", Intent.ACTION_SEND);
        // The token is stored in the "SolroVia" preferences before Facebook is picked.
        g.getSharedPreferences("SolroVia", 0).edit().putString("token", "fb-tok").commit();
        v.shareImage(GlobalFunc.getDownloadFilePath(url), url);
        pick("Facebook");
        // Picking Facebook sets the album key from the server and records a share with via
        // "facebook" and the file URL.
        await(() -> "fb-album-102".equals(u.getfacebookAlbumKey()));
        assertEquals("{\"via\":\"facebook\",\"file\":\"" + url + "\"}", userAt(1).getAsJsonArray("shared").get(0).toString());
        v.shareImage(GlobalFunc.getDownloadFilePath(url), url);
        pick("WhatsApp");
        i = shadowOf(g).getNextStartedActivity();
        // Picking WhatsApp starts an intent aimed at that package, with the share text and a
        // stream URI ending in "_f3.png"; the server then records a second share.
        assertEquals("com.whatsapp", i.getPackage());
        assertEquals("Our family photos", i.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(i.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("_f3.png"));
        await(() -> userAt(1).getAsJsonArray("shared").size() == 2);
        assertEquals("WhatsApp", userAt(1).getAsJsonArray("shared").get(1).getAsJsonObject().get("via").getAsString());
    }
}
