/*
 * Drives the slideshow that the gallery opens for a tapped image, checking paging and proofing
 * selection, sharing through a chosen app or Facebook, downloading behind a storage permission
 * request, the add-product panel and the buy button. Each test first calls show, which fills the
 * shared field s. It then works on s through its views or its callbacks and checks the started
 * intents, the toasts and the server state that the app's requests changed.
 */
package com.solrovia.highlight.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.google.gson.JsonArray;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.CaroselActivity;
import com.solrovia.highlight.activity.ProofingActivity;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.activity.UserSlideShowActivity;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The slideshow opened from the gallery: paging, proofing selection, share, download, buy. */
public class UserSlideShowTest extends GalleryCase {
    /**
     * Set only by show, so every test has to call show before it touches the slideshow.
     */
    UserSlideShowActivity s;

    /**
     * The image is selected through the gallery's own callback, and the slideshow is built from
     * the intent the gallery started, so it opens on that folder and file. Clearing the started
     * activities afterwards means a later getNextStartedActivity returns only what the slideshow
     * itself starts.
     */
    void show(UserGalleryActivity g, int folder, int file) {
        g.onImageSelected(Pair.create(folder, file));
        s = Robolectric.buildActivity(UserSlideShowActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
        shadowOf(s).clearNextStartedActivities();
    }

    /**
     * Address of a file in the logged-in user's first image folder, as WZApplication.userInfo
     * holds it; used for download paths and to compare shared or bought images.
     */
    String url(int file) {
        return WZApplication.userInfo.images.get(0).files.get(file);
    }

    @Test
    public void pagingAndProofingSelection() throws Exception {
        show(openGallery("anna", "anna123"), 0, 1);
        ViewPager pager = s.findViewById(R.id.viewPager);
        // Opening on file 1 puts the pager on item 1. The header reads 1 of 3 here and 2 of 3
        // after one selection, so it counts selected photos against the limit of 3 that is later
        // sent as product_limit.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1 of 3\nWedding album", text(s, R.id.txtSelectedXOfY));
        assertEquals("Select this photo", text(s, R.id.txtPhotoSelected));
        await(() -> {
            // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
            // naming. Waiting for a drawable makes sure page 1's image has loaded before it is
            // selected.
            Fragment f = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
            return f != null && ((ImageView) f.getView().findViewById(R.id.image_view)).getDrawable() != null;
        });
        // Taken before the click so the test can wait for this server list to grow, from 2 after
        // the first selection to 3 after the last.
        JsonArray sel = selected(0, 0);
        s.findViewById(R.id.Proofing_But).performClick();
        assertEquals("2 of 3\nWedding album", text(s, R.id.txtSelectedXOfY));
        assertEquals("Photo selected", text(s, R.id.txtPhotoSelected));
        await(() -> sel.size() == 2);
        // Advancing the main looper by one second lets the delayed move to the next page run; item
        // 2 then shows as not yet selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Select this photo", text(s, R.id.txtPhotoSelected));
        // This third selection reaches the limit of 3, so the slideshow starts ProofingActivity
        // instead of staying and then finishes itself.
        s.findViewById(R.id.Proofing_But).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(ProofingActivity.class.getName(), i.getComponent().getClassName());
        // Expected in order: product name, image size, limit and album key, joined by spaces.
        assertEquals("Wedding album 3 3 11", i.getStringExtra("product_name") + " " + i.getStringExtra("product_img_size")
                + " " + i.getStringExtra("product_limit") + " " + i.getStringExtra("product_alb_key"));
        assertTrue(s.isFinishing());
        await(() -> sel.size() == 3);
    }

    @Test
    public void shareIntent() throws Exception {
        show(openGallery("ben", "ben456"), 0, 0);
        // shareApp is given the app's label, its package and the action it handles; pick later
        // chooses it by that label in the share dialog.
        shareApp("WhatsApp", "com.whatsapp", Intent.ACTION_SEND_MULTIPLE);
        s.findViewById(R.id.btn_share).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        pick("WhatsApp");
        // The share intent is started for a result, aimed at the chosen package, and carries
        // content Uris. The image was first saved to its download path, which the next checks
        // confirm.
        await(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
        Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, i.getAction());
        assertEquals("com.whatsapp", i.getPackage());
        ArrayList<Uri> uris = i.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uris.get(0).getScheme());
        assertTrue(new File(GlobalFunc.getDownloadFilePath(url(0))).exists());
        String text = i.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Our family photos ") && text.contains("/print/L"));
        // The text holds a caption and a print link whose last path segment is the link id. The
        // server's links entry for that id must list only f1.png, and the share is logged on the
        // user with the app's label.
        String id = text.substring(text.lastIndexOf('/') + 1);
        assertEquals("[\"/gallery/family/f1.png\"]", server.state().getAsJsonObject("links").getAsJsonObject(id).get("pics").toString());
        assertEquals("WhatsApp", userAt(1).getAsJsonArray("shared").get(0).getAsJsonObject().get("via").getAsString());
    }

    @Test
    public void facebookShare() throws Exception {
        show(openGallery("ben", "ben456"), 0, 1);
        // A current Facebook token carrying publish_actions is installed before share is tapped.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-tok", "0", "u1", Arrays.asList("publish_actions"), null, null, null, null, null, null));
        s.findViewById(R.id.btn_share).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Called directly while the share dialog is open rather than through a dialog tap. Success
        // shows a toast with the photo count, and the server logs the current image, url(1).
        s.shareImageByFaceBook();
        await(() -> "Shared 1 photos".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(userAt(1).getAsJsonArray("shared").toString().contains("\"images\":[\"" + url(1) + "\"]"));
    }

    @Test
    public void download() throws Exception {
        show(openGallery("ben", "ben456"), 0, 1);
        File f = new File(GlobalFunc.getDownloadFilePath(url(1)));
        // Any earlier copy is removed so the test sees a new download.
        f.delete();
        // A bare View carrying the button's id is enough, because onClick is driven by the view's
        // id.
        View v = new View(s);
        v.setId(R.id.btn_download_image);
        // Asked for the permission first, the download goes on once it is granted.
        s.onClick(v);
        // The request asks for more than one permission; the write permission is at index 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(s).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Hands the grant back with the same request code and permission list that were requested,
        // as the system would.
        s.onRequestPermissionsResult(shadowOf(s).getLastRequestedPermission().requestCode, shadowOf(s).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image downloaded to " + f.getParent() + "!", ShadowToast.getTextOfLatestToast());
        // Bytes 1 to 3 of a PNG file spell "PNG" in its signature, so the saved file holds image
        // data.
        assertEquals("PNG", new String(Files.readAllBytes(f.toPath()), 1, 3));
        f.delete();
        ShadowToast.reset();
        // Permission is now granted, so a second click downloads at once and the file reappears.
        s.onClick(v);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(f.exists());
    }

    @Test
    public void addProductPanel() throws Exception {
        show(openGallery("ben", "ben456"), 0, 1);
        ListView rows = s.findViewById(R.id.button_list);
        s.findViewById(R.id.btn_more_products).performClick();
        // Tapping row 0 adds the current photo to the first product. Confirming commits it locally
        // and on the server, where selected(1, 0) gains one entry.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        s.onConfirmAdding(null);
        assertEquals(1, WZApplication.userInfo.products.get(0).images.size());
        await(() -> selected(1, 0).size() == 1);
        // A change cancelled in the panel is not sent by a later confirm.
        s.findViewById(R.id.btn_more_products).performClick();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        s.onCancelAdding(null);
        s.findViewById(R.id.btn_more_products).performClick();
        s.onConfirmAdding(null);
        assertEquals(1, WZApplication.userInfo.products.get(0).images.size());
    }

    @Test
    public void buyOpensCarosel() throws Exception {
        // Buying from file 2 starts CaroselActivity with the image's address and its file name,
        // and the slideshow finishes.
        show(openGallery("ben", "ben456"), 0, 2);
        s.findViewById(R.id.tv_buy_photo).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(CaroselActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url(2), i.getStringExtra("image"));
        assertEquals("f3.png", i.getStringExtra("pictureName"));
        assertTrue(s.isFinishing());
    }
}
