/*
 * Runs the proofing and selection screens under Robolectric against the test server. It covers
 * finishing proofing products one at a time, finishing an ordinary selection from the gallery, and
 * finishing with a moodboard. Each test logs in, starts an activity and clicks its views. It
 * follows each started intent into the next screen with `next` and `start`, checking the text
 * shown and the server's user record.
 */
package com.solrovia.highlight.proofing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.CreateDesignAlbumActivity;
import com.solrovia.highlight.activity.MoodboardActivity;
import com.solrovia.highlight.activity.ProofingActivity;
import com.solrovia.highlight.activity.ProofingCongratulationActivity;
import com.solrovia.highlight.activity.ProofingStartActivity;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.activity.WelComeProofingActivity;
import com.solrovia.highlight.databinding.ItemMoodboardBinding;
import com.solrovia.highlight.entity.MoodboardInfo;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.network.AddRemoveProductFromToFavoriteTask;
import com.solrovia.highlight.network.GetPhotographerTask;
import com.solrovia.highlight.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Proofing products finished one by one, a normal selection and a moodboard finished, against stubs/server. */
public class ProofingTest extends ServerTest {

    @Before
    public void photographer() throws Exception {
        // Runs before each test, so `WZApplication.photographerInfo` is set before any login or
        // screen.
        run(new GetPhotographerTask(ctx(), p -> WZApplication.photographerInfo = p));
    }

    /** The next screen a starts, once it does. */
    static Intent next(Activity a, Class<?> c) throws Exception {
        Intent[] i = {null};
        // Polls until the activity has started something. `getNextStartedActivity` takes the
        // intent off the queue, so each call sees the next one.
        await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What UserSlideShowActivity sends when a proofing product reaches its limit. */
    static Intent atLimit(ProductInfo p) {
        // Image count and limit are both set to the product's limit, which puts the screen in its
        // at-limit state. The extras are strings, such as "3" for a limit of 3.
        return new Intent(ctx(), ProofingActivity.class).putExtra("product_name", p.name)
                .putExtra("product_img_size", "" + p.limit).putExtra("product_limit", "" + p.limit).putExtra("product_alb_key", "" + p.id);
    }

    @Test
    public void proofingLimitFinishesToNextProductThenCongratulation() throws Exception {
        UserInfo u = login("anna", "anna123");
        assertEquals(11, u.nextAlbumKeyProof);
        ProofingActivity a = start(ProofingActivity.class, atLimit(u.products.get(0)));
        // The message joins the product name with the 3/3 count built from the extras.
        assertEquals("You reached the maximum\nWedding album - 3/3", text(a, R.id.txtYouReachedTheMaxNumberSelected));
        a.findViewById(R.id.txtFinishSelection).performClick();
        ProofingStartActivity s = start(ProofingStartActivity.class, next(a, ProofingStartActivity.class));
        assertTrue(a.isFinishing());
        // Finishing moves the next proofing album from 11 to 12 and marks the first product
        // finished on the server.
        assertEquals(12, u.nextAlbumKeyProof);
        assertTrue(user(101).getAsJsonArray("products").get(0).getAsJsonObject().get("finished").getAsBoolean());
        assertEquals("Select 2 photos for Canvas print", text(s, R.id.txtYouHaveToSelectYYPhotosFortTheProduct));
        s.findViewById(R.id.txtStart).performClick();
        assertEquals(UserGalleryActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // After the second product no album remains, so the flow ends at the congratulation screen
        // and the key becomes -1.
        a = start(ProofingActivity.class, atLimit(u.products.get(1)));
        a.findViewById(R.id.txtFinishSelection).performClick();
        ProofingCongratulationActivity c = start(ProofingCongratulationActivity.class, next(a, ProofingCongratulationActivity.class));
        assertEquals(-1, u.nextAlbumKeyProof);
        assertEquals("Congratulations", text(c, R.id.txtCongratulation));
        c.findViewById(R.id.txtBackToImageFeed).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void finishingNormalSelection() throws Exception {
        login("anna", "anna123");
        UserGalleryActivity g = start(UserGalleryActivity.class, null);
        // Opening the gallery starts the welcome proofing screen, which lists both products by
        // name.
        WelComeProofingActivity w = start(WelComeProofingActivity.class, next(g, WelComeProofingActivity.class));
        assertEquals("Wedding album, Canvas print", text(w, R.id.txtalbname));
        w.findViewById(R.id.txtStart).performClick();
        assertTrue(WZApplication.userInfo.alreadyShownWelcomeProofingScreen);

        g.findViewById(R.id.tv_album_count).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog lists each product with its count against its limit: 1 of 3 and 0 of 2.
        assertEquals("Your selection is not finished\nWedding album - 1/3\nCanvas print - 0/2\n",
                ((TextView) d.findViewById(R.id.tv_description)).getText().toString());
        d.findViewById(R.id.finish_selecting).performClick();
        next(g, ProofingCongratulationActivity.class);
        // The server record changes asynchronously, so the test waits for `doneGallery` rather
        // than checking at once.
        await(() -> user(101).get("doneGallery").getAsInt() == 1);
        assertTrue(WZApplication.userInfo.hasFinishedSelection());
    }

    @Test
    public void moodboardFinished() throws Exception {
        login("ben", "ben456");
        run(new AddRemoveProductFromToFavoriteTask(ctx(), true, "/gallery/family/f1.png", null));
        // Logging in again reloads the user, including its moodboards.
        login("ben", "ben456");
        MoodboardInfo hidden = WZApplication.userInfo.moodboards.get(0);
        hidden.hideTitle = 1;
        Parcel p = Parcel.obtain();
        // `hideTitle` must survive a write to a `Parcel` and a read back. The position is reset to
        // 0 before reading.
        hidden.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertTrue(MoodboardInfo.CREATOR.createFromParcel(p).isHideTitle());
        // Set back to 0 before the screens below use the same object.
        hidden.hideTitle = 0;
        CreateDesignAlbumActivity d = start(CreateDesignAlbumActivity.class, null);
        d.findViewById(R.id.lv_design_album).performClick();
        MoodboardActivity m = start(MoodboardActivity.class, next(d, MoodboardActivity.class));
        LinearLayout cards = m.findViewById(R.id.lv_moodboards);
        // Two moodboard cards, and the second is titled "Night party".
        assertEquals(2, cards.getChildCount());
        assertEquals("Night party", ItemMoodboardBinding.bind(cards.getChildAt(1)).moodboardItemBigText.getText().toString());
        // Clicking the card leads to the congratulation screen. The server records moodboard 32
        // and marks the gallery done.
        cards.getChildAt(1).performClick();
        next(m, ProofingCongratulationActivity.class);
        await(() -> user(102).has("moodboardID"));
        assertEquals(32, user(102).get("moodboardID").getAsLong());
        assertEquals(1, user(102).get("doneGallery").getAsInt());
        assertTrue(m.isFinishing());
    }
}
