/*
 * Walks anna's proofing through the gallery's album counter. next waits for an activity started
 * from a, checks its class and builds it through start. counter taps the counter, stops the
 * gallery as a device would and returns the continue screen, and shownRow brings the gallery back
 * to the front and returns its first laid-out row. The single test shares one gallery controller,
 * and each counter call is followed by a restart before the gallery is used again.
 */
package com.solrovia.highlight.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.ProofingCongratulationActivity;
import com.solrovia.highlight.activity.ProofingContinueActivity;
import com.solrovia.highlight.activity.ProofingStartActivity;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.activity.UserSlideShowActivity;

import org.junit.Test;

/** The gallery's album counter in proofing: the continue screen, its finish, and the rows once no product is left. */
public class ProofingContinueTest extends GalleryCase {

    static <T extends Activity> T next(Activity a, Class<T> c) throws Exception {
        Intent[] i = {null};
        // The array lets the polled Intent escape the lambda; await keeps polling until an
        // activity has been started.
        await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return start(c, i[0]);
    }

    /** Taps the album counter; the gallery is stopped under the continue screen, as on a device. */
    static ProofingContinueActivity counter(UserGalleryActivity g) throws Exception {
        g.findViewById(R.id.tv_album_count).performClick();
        // Pausing and stopping means the later restart().resume() replays a real return to the
        // gallery.
        gallery.pause().stop();
        return next(g, ProofingContinueActivity.class);
    }

    /** The gallery in front again: the first row its list shows. */
    static View shownRow(UserGalleryActivity g) throws Exception {
        gallery.restart().resume();
        // Waits for the pending layout to finish, so getChildAt(0) returns a laid-out row rather
        // than nothing or a stale view.
        await(() -> !g.adapterSwitch.isLayoutRequested());
        return g.adapterSwitch.getChildAt(0);
    }

    @Test
    public void counterOpensContinueScreenUntilNoProductIsLeft() throws Exception {
        UserGalleryActivity g = openGallery("anna", "anna123");
        // The list, whose rows carry the proofing toggle.
        ((ViewGroup) g.findViewById(R.id.top_nav_bar)).getChildAt(2).performClick();
        ProofingContinueActivity c = counter(g);
        // At this point product 0, the Wedding album, has 1 of its 3 photos selected.
        assertEquals("Your selection is not finished\nWedding album - 1/3\n", text(c, R.id.txtSelectinNotFinished));
        c.findViewById(R.id.txtYesContinueSelecting).performClick();
        assertTrue(c.isFinishing());
        // Brings the gallery back after "continue", as its finished screen would, so the next
        // counter call can stop it again.
        gallery.restart().resume();

        c = counter(g);
        c.findViewById(R.id.txtFinishSelection).performClick();
        // Finishing product 0 moves on to the next product, Canvas print, and the server marks
        // product 0 finished.
        ProofingStartActivity s = next(c, ProofingStartActivity.class);
        assertEquals("Canvas print", s.getIntent().getStringExtra("product_name"));
        assertTrue(userAt(0).getAsJsonArray("products").get(0).getAsJsonObject().get("finished").getAsBoolean());
        s.findViewById(R.id.txtStart).performClick();
        // Start brings back the gallery under it (CLEAR_TOP).
        assertEquals(UserGalleryActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // The last product gets a photo from a row the gallery shows and is finished the same way.
        shownRow(g).findViewById(R.id.btn_star_me).performClick();
        // The star lands in product 1's server selection, showing that the rows now work on the
        // second product.
        await(() -> selected(0, 1).size() == 1);
        c = counter(g);
        c.findViewById(R.id.txtFinishSelection).performClick();
        // Finishing the last product leads to the congratulation screen instead of the start
        // screen.
        next(c, ProofingCongratulationActivity.class).findViewById(R.id.txtBackToImageFeed).performClick();
        View row = shownRow(g);
        // With nothing left to proof, the star is hidden, and tapping the photo opens the
        // slideshow instead.
        assertEquals(View.GONE, row.findViewById(R.id.btn_star_me).getVisibility());
        row.findViewById(R.id.image).performClick();
        next(g, UserSlideShowActivity.class);
    }
}
