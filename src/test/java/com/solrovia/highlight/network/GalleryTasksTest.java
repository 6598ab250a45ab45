/*
 * Drives the gallery-side network tasks end to end against the test server, and each test logs in
 * first so that the tasks act for that user. `run` carries every task to completion. Its callback
 * writes into a one-element array or a list declared in the test, which the assertions then read;
 * lambdas capture only effectively final locals, so this is how results get out. Checks on stored
 * data go through `user` and `server.state`, so a test sees both what the app was told and what
 * the server kept.
 */
package com.solrovia.highlight.network;

import com.solrovia.highlight.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.AlbumStyleInfo;
import com.solrovia.highlight.entity.CategoryInfo;
import com.solrovia.highlight.entity.NotificationInfo;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.entity.Product;
import com.solrovia.highlight.entity.ShareImageInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Start, login, selections, favourites, proofing, themes and sharing, through the app's tasks. */
public class GalleryTasksTest extends ServerTest {

    /**
     * Runs one `AddRemoveProductTask` and returns the total that its callback reported. The start
     * value -1 stays if the callback never runs, so a silent failure shows up as -1 rather than as
     * a plausible count.
     */
    static int select(boolean add, String file, long product, boolean quickAlbum) throws Exception {
        int[] total = {-1};
        run(new AddRemoveProductTask(ctx(), add, file, product, quickAlbum, n -> total[0] = n));
        return total[0];
    }

    @Test
    public void photographerAndLogin() throws Exception {
        PhotographerInfo[] ph = new PhotographerInfo[1];
        run(new GetPhotographerTask(ctx(), i -> ph[0] = i));
        assertEquals(7, ph[0].id);
        // The fetched photographer is stored globally before any login, so the logins below run
        // with it set.
        WZApplication.photographerInfo = ph[0];
        // A wrong password gives a user whose `isLogined` is false rather than an exception, so
        // the same helper checks both outcomes.
        assertFalse(login("anna", "wrong").isLogined());
        UserInfo u = login("anna", "anna123");
        assertTrue(u.isLogined());
        assertEquals(101, u.id);
        assertEquals(4, u.images.get(0).files.size());
    }

    @Test
    public void clientMovies() throws Exception {
        login("anna", "anna123");
        List<String> movies = new ArrayList<>();
        // Removing `server.origin()` from each path keeps the expected values independent of the
        // port the test server got. The list keeps the server's order, and the assertion checks
        // that order too.
        run(new GetImagesTask(ctx(), l -> l.forEach(m -> movies.add(m.name + " " + m.path.replace(server.origin(), "")))));
        assertEquals(Arrays.asList("Wedding film /video/u101_film.mp4", "Party film /video/u101_party.mp4"), movies);
    }

    @Test
    public void selectionAddRemoveAndLimit() throws Exception {
        login("anna", "anna123");
        // Adding `c2` returns 2, so the user already held one image in product 11.
        assertEquals(2, select(true, "c2", 11, false));
        // A full gallery path is accepted as well as a bare name, and both count towards the same
        // product.
        assertEquals(3, select(true, "/gallery/ceremony/c3.png", 11, false));
        // At the limit the add is refused without an error, and the unchanged total comes back.
        assertEquals(3, select(true, "c4", 11, false)); // product 11 is limited to 3
        assertEquals(2, select(false, "c2", 11, false));
        // A fresh login reloads the user from the server, which shows the removal was stored and
        // not only counted in the app.
        assertEquals(2, login("anna", "anna123").products.get(0).images.size());
    }

    @Test
    public void favourites() throws Exception {
        login("ben", "ben456");
        boolean[] ok = new boolean[1];
        int[] count = new int[1];
        // One listener is shared by all three calls, so `ok` and `count` hold only the latest
        // call's result.
        AddRemoveProductFromToFavoriteTask.OnRequestListener l = (r, n) -> { ok[0] = r; count[0] = n; };
        run(new AddRemoveProductFromToFavoriteTask(ctx(), true, "f3", l));
        assertTrue(ok[0]);
        // The count is 2 after one add, so the user started with one favourite.
        assertEquals(2, count[0]);
        List<Pair<Integer, Integer>> favs = new ArrayList<>();
        run(new GetFavoriteProductsTask(ctx(), favs::addAll));
        assertEquals(2, favs.size());
        run(new AddRemoveProductFromToFavoriteTask(ctx(), false, "f3", l));
        assertEquals(1, count[0]);
        // An unknown file name reaches the listener as false. `count` is not checked for this
        // call.
        run(new AddRemoveProductFromToFavoriteTask(ctx(), true, "nope", l));
        assertFalse(ok[0]);
    }

    @Test
    public void quickAlbum() throws Exception {
        login("ben", "ben456");
        for (String f : new String[]{"f1", "f2", "o1"}) select(true, f, 1, true);
        // Adding `f1` a second time leaves the total at 3, so a repeated pick is not counted
        // twice.
        assertEquals(3, select(true, "f1", 1, true));
        // The total is read back from a fresh login's `numberOfImagesQuickAlbum`, which is the
        // count held by the server.
        assertEquals(3, login("ben", "ben456").numberOfImagesQuickAlbum);
        List<CategoryInfo> cats = new ArrayList<>();
        // Asked with the value 3, equal to the quick-album count just checked, the task returns
        // one category.
        run(new GetProductCategoriesQuickAlbumTask(ctx(), false, 3, cats::addAll));
        assertEquals(1, cats.size());
        List<Product> products = new ArrayList<>();
        // The same 3 and that category's id give product 304 as the first match.
        run(new GetProductsWithFilterForQuickAlbumTask(ctx(), false, 3, cats.get(0).id, products::addAll));
        assertEquals(304, products.get(0).id);
        // Removing `o1` brings the quick-album total from 3 down to 2.
        assertEquals(2, select(false, "o1", 1, true));
    }

    @Test
    public void proofingFinish() throws Exception {
        UserInfo u = login("anna", "anna123");
        JSONObject[] got = new JSONObject[1];
        // Each proofing reply names the next album to proof: album 11 leads to 12.
        run(new GetProofingTask(ctx(), u.GUID, "11", false, j -> got[0] = j));
        assertEquals("12", got[0].getString("nextAlbumKeyProof"));
        run(new GetProofingTask(ctx(), u.GUID, "12", false, j -> got[0] = j));
        // After album 12 the reply gives "-1", the value that a later login reports as
        // `nextAlbumKeyProof` once proofing is complete.
        assertEquals("-1", got[0].getString("nextAlbumKeyProof"));
        run(new CompleteProductTask(ctx(), true));
        // The completion is checked only through a fresh login, so the user object is reloaded
        // first.
        u = login("anna", "anna123");
        assertEquals(-1, u.nextAlbumKeyProof);
        assertTrue(u.hasFinishedSelection());
    }

    @Test
    public void notificationsAlbumStylesAndTheme() throws Exception {
        login("anna", "anna123");
        List<NotificationInfo> notes = new ArrayList<>();
        run(new GetNotificationsTask(ctx(), notes::addAll));
        assertEquals(2, notes.size());
        List<AlbumStyleInfo> styles = new ArrayList<>();
        run(new GetAlbumStyleTask(ctx(), styles::addAll));
        assertEquals(2, styles.size());
        // The first style starts selected. Switching the theme to the second style's guid must
        // move the flag, not add a second selected style.
        assertTrue(styles.get(0).selected);
        run(new UpdateCurrentThemeTask(ctx(), styles.get(1).guid, false, null));
        // The list is cleared before refetching because the callback appends.
        styles.clear();
        run(new GetAlbumStyleTask(ctx(), styles::addAll));
        assertTrue(!styles.get(0).selected && styles.get(1).selected);
    }

    @Test
    public void stackShareAndShareLinks() throws Exception {
        login("ben", "ben456");
        int[] total = new int[1];
        // Each `AddToStackTask` reports the running stack size, so the last callback gives 2.
        run(new AddToStackTask(ctx(), "/gallery/family/f1.png", false, n -> total[0] = n));
        run(new AddToStackTask(ctx(), "/gallery/family/f2.png", false, n -> total[0] = n));
        assertEquals(2, total[0]);
        List<String> paths = new ArrayList<>();
        // The stack is read with the shop GUID `U102-SHOP`, and the same paths are reused for
        // every share below.
        run(new GetStackTask(ctx(), "U102-SHOP", false, paths::addAll));
        assertEquals(2, paths.size());
        String[] msg = new String[2];
        run(new ShareStackTask(ctx(), "fb-token", false, paths, m -> msg[0] = m));
        assertEquals("Shared 2 photos", msg[0]);
        JSONObject pics = new JSONObject().put("pic_names", new JSONArray(paths));
        // The pictures go as a JSON array under `pic_names`. The callback gives the new link id in
        // `msg[0]`, replacing the earlier message, and echoes the package name in `msg[1]`.
        run(new GetWhatsappShareShopTask(ctx(), pics, "com.whatsapp", false, (id, pkg) -> { msg[0] = id; msg[1] = pkg; }));
        assertEquals("com.whatsapp", msg[1]);
        // The server keeps the link under that id with both pictures, read directly from its
        // state.
        assertEquals(2, server.state().getAsJsonObject("links").getAsJsonObject(msg[0]).getAsJsonArray("pics").size());
        ShareImageInfo[] info = new ShareImageInfo[1];
        run(new putImageTask(ctx(), "fb-token", "/gallery/family/f1.png", "0", i -> info[0] = i));
        // The result and the album key are compared as one list, so a failure shows both values.
        assertEquals(Arrays.asList("success", "fb-album-102"), Arrays.asList(info[0].result, info[0].facebookAlbumKey));
        run(new putImageTaskWhatsup(ctx(), "WhatsApp"));
        // After these four share calls the server's record for user 102 holds three shared
        // entries.
        assertEquals(3, user(102).getAsJsonArray("shared").size());
    }
}
