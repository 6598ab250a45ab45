package com.solrovia.highlight.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.ProofingCongratulationActivity;
import com.solrovia.highlight.activity.ProofingContinueActivity;
import com.solrovia.highlight.activity.ProofingStartActivity;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.view.UserImageItemView;

import org.junit.Test;

/** The gallery's album counter in proofing: the continue screen, its finish, and the rows once no product is left. */
public class ProofingContinueTest extends GalleryCase {

    static <T extends Activity> T next(Activity a, Class<T> c) throws Exception {
        Intent[] i = {null};
        await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return start(c, i[0]);
    }

    static UserImageItemView row(UserGalleryActivity g, int folder, int file) {
        UserImageItemView v = new UserImageItemView(g);
        v.setInfo(Pair.create(folder, file), false);
        return v;
    }

    @Test
    public void counterOpensContinueScreenUntilNoProductIsLeft() throws Exception {
        UserGalleryActivity g = openGallery("anna", "anna123");
        g.findViewById(R.id.tv_album_count).performClick();
        ProofingContinueActivity c = next(g, ProofingContinueActivity.class);
        assertEquals("Your selection is not finished\nWedding album - 1/3\n", text(c, R.id.txtSelectinNotFinished));
        c.findViewById(R.id.txtYesContinueSelecting).performClick();
        assertTrue(c.isFinishing());

        g.findViewById(R.id.tv_album_count).performClick();
        c = next(g, ProofingContinueActivity.class);
        c.findViewById(R.id.txtFinishSelection).performClick();
        assertEquals("Canvas print", next(c, ProofingStartActivity.class).getIntent().getStringExtra("product_name"));
        assertTrue(user(0).getAsJsonArray("products").get(0).getAsJsonObject().get("finished").getAsBoolean());

        // The last product gets a photo from its row and is finished the same way.
        row(g, 1, 0).findViewById(R.id.btn_star_me).performClick();
        await(() -> selected(0, 1).size() == 1);
        g.findViewById(R.id.tv_album_count).performClick();
        c = next(g, ProofingContinueActivity.class);
        c.findViewById(R.id.txtFinishSelection).performClick();
        next(c, ProofingCongratulationActivity.class);
        assertEquals(View.GONE, row(g, 0, 1).findViewById(R.id.btn_star_me).getVisibility());
    }
}
