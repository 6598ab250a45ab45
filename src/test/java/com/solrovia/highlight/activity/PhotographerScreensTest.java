/*
 * Drives the photographer and client screens against the test server. Each test starts activities,
 * taps views built by the adapters, and checks the next started intent, the adapters' counts or
 * the server's stored state. The photographer info is loaded into the application before every
 * test, and tests that need a client log in first. Intents are followed by hand: a tap records an
 * intent, and the test starts the next activity from it.
 */
package com.solrovia.highlight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrovia.highlight.R;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.network.GetPhotographerTask;
import com.solrovia.highlight.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PhotographerScreensTest extends ServerTest {
    /**
     * A new application object for each test, since Robolectric builds a fresh one every time.
     */
    WZApplication app;

    @Before
    public void photographer() throws Exception {
        app = (WZApplication) RuntimeEnvironment.getApplication();
        // Loads the photographer portfolio into the application before any screen reads it.
        run(new GetPhotographerTask(app, info -> app.setPhotographerInfo(info)));
    }

    static Intent next(Activity a) {
        // Takes the most recent startActivity intent of a, removing it; returns null when nothing
        // was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** About → portfolio of the given kind, loaded. */
    PortofolioActivity portfolio(boolean video) throws Exception {
        // Starting from About means the intent used is the one the app itself builds.
        AboutPhotographerActivity about = start(AboutPhotographerActivity.class, null);
        about.findViewById(video ? R.id.layout_video : R.id.layout_photo).performClick();
        PortofolioActivity p = start(PortofolioActivity.class, next(about));
        // Waits until the grid holds loaded items: more than 2 photos, or at least 1 video. The
        // seed has 3 photos and 1 video, as the tests below assert.
        await(() -> p.gridPhotos.getAdapter().getCount() > (video ? 0 : 2));
        return p;
    }

    static View cell(AdapterView<?> v, int i) {
        // Asks the adapter for a fresh view at position i, outside any layout, so the listeners
        // set in getView are attached and can be clicked directly.
        return v.getAdapter().getView(i, null, v);
    }

    static View child(View v, int... path) {
        // Follows child indices in order: the path (1, 1) takes the second child, then that
        // child's second child.
        for (int i : path) v = ((ViewGroup) v).getChildAt(i);
        return v;
    }

    @Test
    public void portfolioPhotosOpenTheSlideshow() throws Exception {
        PortofolioActivity p = portfolio(false);
        // The three seeded portfolio photos.
        assertEquals(3, p.gridPhotos.getAdapter().getCount());
        assertEquals(View.VISIBLE, p.gridPhotos.getVisibility());
        // Tapping a grid cell switches the screen to the list.
        cell(p.gridPhotos, 2).performClick();
        assertEquals(View.VISIBLE, p.lvPhotos.getVisibility());
        // Child 0 of the third list row is the photo, and tapping it starts the slideshow.
        child(cell(p.lvPhotos, 2), 0).performClick();
        Intent i = next(p);
        assertEquals(SlideShowActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("IsPhotographer", false));
        // The slideshow receives the photo through a static field rather than the intent, so the
        // test checks it there.
        assertTrue(SlideShowActivity.selectedPhoto.url.endsWith("/img/pf_por1.png"));
    }

    @Test
    public void portfolioVideosOpenThePlayer() throws Exception {
        PortofolioActivity p = portfolio(true);
        // The single seeded video.
        assertEquals(1, p.gridPhotos.getAdapter().getCount());
        // Child 0 of the cell is the thumbnail; tapping it plays the video.
        child(cell(p.gridPhotos, 0), 0).performClick();
        Intent i = next(p);
        assertEquals(VideoPlayerActivity.class.getName(), i.getComponent().getClassName());
        // A direct .mp4 link is passed with type "direct".
        assertEquals("direct", i.getStringExtra("type"));
        assertTrue(i.getStringExtra("VideoURL").endsWith("/video/showreel.mp4"));
    }

    @Test
    public void albumGalleryTogglesListAndGrid() throws Exception {
        // Album styles belong to a client, so anna logs in first.
        login("anna", "anna123");
        AlbumStyleActivity a = start(AlbumStyleActivity.class, null);
        await(() -> a.albumList.size() == 2);
        // Tapping iv_back in the first style row opens that style's gallery.
        cell(a.lvAlbums, 0).findViewById(R.id.iv_back).performClick();
        AlbumGalleryActivity g = start(AlbumGalleryActivity.class, next(a));
        assertEquals(View.VISIBLE, g.gridPhotos.getVisibility());
        // The first style has two images.
        assertEquals(2, g.gridPhotos.getAdapter().getCount());
        // The right title-bar button switches from grid to list. Back then returns to the grid
        // instead of closing the screen.
        g.onTopRightClick(null);
        assertEquals(View.VISIBLE, g.lvPhotos.getVisibility());
        assertEquals(View.GONE, g.gridPhotos.getVisibility());
        g.onBackPressed();
        assertEquals(View.VISIBLE, g.gridPhotos.getVisibility());
    }

    @Test
    public void slideshowPagesThroughThePortfolio() throws Exception {
        PortofolioActivity p = portfolio(false);
        // Switches to the list, so that a row's photo can be tapped.
        p.onTopRightClick(null);
        // Opens the second photo, so the slideshow starts at index 1.
        child(cell(p.lvPhotos, 1), 0).performClick();
        SlideShowActivity s = start(SlideShowActivity.class, next(p));
        assertEquals(3, s.viewPager.getAdapter().getCount());
        assertEquals(1, s.viewPager.getCurrentItem());
        s.viewPager.setCurrentItem(2);
        // Waits until page 2's fragment has a view, so onRotate90 acts on a page that exists.
        await(() -> s.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> ((SlideShowActivity.ImageFragment) f).index == 2 && f.getView() != null));
        assertEquals(2, s.viewPager.getCurrentItem());
        // Only the rotated page turns: the 64x48 photos stay wide elsewhere.
        s.onRotate90(null);
        // Going back to page 1 lets both pages show their images. Page 1 reports 64 wide, and page
        // 2, turned a quarter, reports 48.
        s.viewPager.setCurrentItem(1);
        await(() -> width(s, 1) > 0 && width(s, 2) > 0);
        assertEquals(64, width(s, 1));
        assertEquals(48, width(s, 2));
    }

    static int width(SlideShowActivity s, int page) {
        // Scans the live fragments. It returns 0 while the page's view or image is not ready,
        // which the awaits above rely on.
        for (androidx.fragment.app.Fragment f : s.getSupportFragmentManager().getFragments())
            if (((SlideShowActivity.ImageFragment) f).index == page && f.getView() != null && ((ImageView) f.getView()).getDrawable() != null)
                return ((ImageView) f.getView()).getDrawable().getIntrinsicWidth();
        return 0;
    }

    @Test
    public void albumStyleWithoutPhotosIgnoresTheTap() throws Exception {
        login("anna", "anna123");
        // The second style's image list is emptied in the server's live state.
        JsonObject modern = server.state().getAsJsonArray("albumStyles").get(1).getAsJsonObject();
        JsonElement images = modern.get("images");
        modern.add("images", new JsonArray());
        try {
            AlbumStyleActivity a = start(AlbumStyleActivity.class, null);
            await(() -> a.albumList.size() == 2);
            // Tapping a style that has no images starts nothing.
            a.lvAlbums.performItemClick(cell(a.lvAlbums, 1), 1, 1);
            assertNull(next(a));
        } finally {
            // Puts the images back, because the server and its state are shared by every later
            // test in this class.
            modern.add("images", images);
        }
    }

    @Test
    public void videoPlayerPlaysTheGivenUrl() throws Exception {
        PortofolioActivity p = portfolio(true);
        child(cell(p.gridPhotos, 0), 0).performClick();
        Intent i = next(p);
        VideoPlayerActivity v = start(VideoPlayerActivity.class, i);
        // A direct url goes to the VideoView, and the WebView stays hidden.
        assertEquals(View.VISIBLE, v.videoView.getVisibility());
        assertEquals(View.GONE, v.webview.getVisibility());
        // The player is given exactly the url from the intent.
        assertEquals(i.getStringExtra("VideoURL"), shadowOf(v.videoView).getVideoURIString());
        // The loading dialog is showing right after the player starts.
        assertTrue(v.loadingDlg.isShowing());
    }

    @Test
    public void notificationOpensItsDetailAndLink() throws Exception {
        // Gives the first notification a server-relative link, which the detail screen has to turn
        // into a full url.
        server.state().getAsJsonArray("notifications").get(0).getAsJsonObject().addProperty("link", "/img/note1.png");
        NotificationsActivity n = start(NotificationsActivity.class, null);
        // The two seeded notifications.
        await(() -> n.lvNotifications.getAdapter().getCount() == 2);
        n.lvNotifications.performItemClick(cell(n.lvNotifications, 0), 0, 0);
        Intent i = next(n);
        // Notification taps set From to "Activity".
        assertEquals("Activity", i.getStringExtra("From"));
        PhotoDetailActivity d = start(PhotoDetailActivity.class, i);
        assertEquals("New photos", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-05-01 10:00", ((TextView) d.findViewById(R.id.tv_time)).getText().toString());
        d.findViewById(R.id.tv_link).performClick();
        Intent view = next(d);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is resolved against the server origin before it is viewed.
        assertEquals(server.origin() + "/img/note1.png", view.getDataString());
    }

    @Test
    public void albumStyleChosenIsSavedOnTheServer() throws Exception {
        login("anna", "anna123");
        AlbumStyleActivity a = start(AlbumStyleActivity.class, null);
        await(() -> a.albumList.size() == 2);
        // Tapping iv_selected on the second row picks that style; the choice is sent to the
        // server.
        cell(a.lvAlbums, 1).findViewById(R.id.iv_selected).performClick();
        // users[0] is anna in the seed.
        JsonObject anna = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        // Waits for the stored theme to change rather than for the request to finish, so the test
        // checks the value the server actually kept.
        await(() -> anna.get("theme").getAsString().equals("AS-MODERN"));
        assertTrue(a.albumList.get(1).selected);
        // Only the chosen style is marked selected in the list.
        assertTrue(!a.albumList.get(0).selected);
    }

    @Test
    public void ratingDontShowAgainIsSaved() {
        // No login or server call is needed, because checking the box writes the flag directly.
        RatingActivity r = start(RatingActivity.class, null);
        ((CheckBox) r.findViewById(R.id.chk_dont_show)).setChecked(true);
        // Checking the box stores true under showFacebookReview at once, without leaving the
        // screen.
        assertTrue(PrefManager.getPrefBoolean(r, "showFacebookReview"));
    }
    @Test
    public void userVideoIsSharedThroughTheChooser() throws Exception {
        login("anna", "anna123");
        UserVideosActivity u = start(UserVideosActivity.class, null);
        // anna has two seeded videos.
        assertEquals(2, u.gridVideos.getAdapter().getCount());
        // The path (1, 1) is the share icon: the second child of the cell's name row.
        child(cell(u.gridVideos, 0), 1, 1).performClick();
        Intent chooser = next(u);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the video url as plain text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/video/u101_film.mp4"));
    }
}
