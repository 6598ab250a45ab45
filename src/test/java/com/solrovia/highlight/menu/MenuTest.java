/*
 * Tests the side menu opened from the top bar: which entries each user sees, their counts, the
 * screen each entry starts, and the finish-selection, logout and logged-out entries. gallery logs
 * in and builds the gallery into its field. menu opens the dialog and stores its entry container
 * in list, which row, count and titles search. tap joins these with building the started screen.
 */
package com.solrovia.highlight.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.*;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.network.GetPhotographerTask;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.view.EditableText;
import com.solrovia.highlight.view.UserImageItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The side menu from the top bar: its entries, their counts, login and logout. */
public class MenuTest extends ServerTest {
    /**
     * Kept as a controller so an intent can later be delivered to this gallery with newIntent.
     */
    ActivityController<UserGalleryActivity> gallery;
    /**
     * Entry container of the menu last opened by menu; it goes stale once that dialog is
     * dismissed.
     */
    ViewGroup list;

    UserGalleryActivity gallery(String user, String password) throws Exception {
        // A one-element array lets the callback hand out its result, which is read after run
        // returns.
        PhotographerInfo[] ph = {null};
        run(new GetPhotographerTask(ctx(), i -> ph[0] = i));
        WZApplication.photographerInfo = ph[0];
        WZApplication.token = login(user, password).token;
        gallery = Robolectric.buildActivity(UserGalleryActivity.class).setup();
        // Clears what setup started, so later checks see only screens the menu starts.
        shadowOf(gallery.get()).clearNextStartedActivities();
        return gallery.get();
    }

    /** Taps the drawer of a's top bar and waits for the menu (guest counts load first). */
    void menu(Activity a) throws Exception {
        // Any menu still open is dismissed first so that shown finds the new one.
        if (shown() != null) shown().dismiss();
        ((ViewGroup) a.findViewById(R.id.top_nav_bar)).getChildAt(1).performClick();
        await(() -> shown() != null);
        // Path from the dialog content to the ScrollView, then to its single child that holds the
        // entries.
        list = (ViewGroup) ((ViewGroup) ((ViewGroup) shown().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * The menu is told apart from other dialogs as the showing one whose content root is a
     * ScrollView.
     */
    static Dialog shown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof ScrollView) return d;
        }
        return null;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    View row(String text) {
        View v = find(list, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    String count(String title) {
        return text(row(title), R.id.tv_menu_count);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    List<String> titles() {
        List<String> r = new ArrayList<>();
        // Only children holding a title view are counted; other children in the container are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_menu_title) != null) r.add(text(list.getChildAt(i), R.id.tv_menu_title));
        }
        return r;
    }

    /** Taps the entry in a's menu; the screen it started, created. */
    @SuppressWarnings("unchecked")
    Activity tap(Activity a, String title, Class<?> screen) throws Exception {
        menu(a);
        row(title).performClick();
        // A tapped entry must close the menu.
        assertNull(shown());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(title, screen.getName(), i.getComponent().getClassName());
        Activity s = Robolectric.buildActivity((Class<Activity>) screen, i).setup().get();
        assertFalse(title, s.isFinishing());
        return s;
    }

    void taps(Activity a, Object... entries) throws Exception {
        // Entries alternate a title and the screen class that title should start.
        for (int k = 0; k < entries.length; k += 2) tap(a, (String) entries[k], (Class<?>) entries[k + 1]);
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        UserGalleryActivity g = gallery("anna", "anna123");
        // This top-left call does not show the menu.
        g.onTopLeftClick(null);
        assertNull(shown());
        menu(g);
        assertEquals(List.of("Photo selection", "Ceremony", "Party", "My video", "Album style", "Add guest", "To invite",
                "Waiting for response", "Responded", "Not coming", "Notifications", "About us"), titles());
        // Choosing a folder switches the gallery title, and when reopened the selection marker has
        // moved from Ceremony to Party.
        row("Party").performClick();
        assertEquals("Party", g.title);
        menu(g);
        assertEquals(View.INVISIBLE, row("Ceremony").findViewById(R.id.view_select).getVisibility());
        assertEquals(View.VISIBLE, row("Party").findViewById(R.id.view_select).getVisibility());
        taps(g, "Photo selection", UserGalleryActivity.class, "My video", UserVideosActivity.class, "Add guest", AddGuestActivity.class,
                "To invite", AddGuestActivity.class, "Waiting for response", WaitingActivity.class, "Responded", RespondedActivity.class,
                "Not coming", NoCommingActivity.class, "About us", AboutPhotographerActivity.class);
        Activity n = tap(g, "Notifications", NotificationsActivity.class);
        Activity style = tap(n, "Album style", AlbumStyleActivity.class);
        // a folder from another screen brings the gallery back showing it
        menu(style);
        row("Ceremony").performClick();
        Intent i = shadowOf(style).getNextStartedActivity();
        // Exactly CLEAR_TOP and SINGLE_TOP are set; delivering the intent to the existing gallery
        // switches it to Ceremony.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
        gallery.newIntent(i);
        assertEquals("Ceremony", g.title);

        g = gallery("ben", "ben456");
        menu(g);
        // ben's first seven entries include shop entries and no guest entries.
        assertEquals(List.of("Photo selection", "Family", "Outdoor", "Favourite photos", "Album style", "Shop", "Shopping cart"), titles().subList(0, 7));
        assertEquals("1/2", count("Favourite photos"));
        taps(g, "Favourite photos", CreateDesignAlbumActivity.class, "Shop", UserShopActivity.class, "Shopping cart", UserCartActivity.class);
    }

    @Test
    public void countsFollowSelectionAndGuests() throws Exception {
        UserGalleryActivity g = gallery("anna", "anna123");
        menu(g);
        assertEquals("1/4", count("Ceremony"));
        String invite = count("To invite");
        UserImageItemView photo = new UserImageItemView(g);
        photo.setInfo(Pair.create(1, 2), false);
        // Starring folder 1, file 2 shows up as 1/3 under Party when the menu is reopened, and
        // does not set isMenuRefresh.
        photo.findViewById(R.id.btn_star_me).performClick();
        menu(g);
        assertEquals("1/3", count("Party"));
        assertFalse(g.isMenuRefresh);
        AddGuestActivity add = (AddGuestActivity) tap(g, "Add guest", AddGuestActivity.class);
        ((EditableText) add.findViewById(R.id.tv_name)).setText("Dora");
        ((EditableText) add.findViewById(R.id.tv_phone)).setText("+1 555 0199");
        add.onSaveGuest(null);
        await(add::isFinishing);
        menu(g);
        // The To invite count was read as text before and must be one higher after Dora is added.
        assertEquals(String.valueOf(Integer.parseInt(invite) + 1), count("To invite"));
    }

    @Test
    public void finishSelectionLoginAndLogout() throws Exception {
        UserGalleryActivity g = gallery("anna", "anna123");
        menu(g);
        row("Finish selection").performClick();
        assertEquals(ProofingContinueActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        menu(g);
        // Logout clears the login and token, starts SplashActivity with CLEAR_TASK and finishes
        // the gallery.
        row("Log out").performClick();
        assertFalse(WZApplication.userInfo.isLogined());
        assertNull(WZApplication.token);
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(g.isFinishing());
        // Logged out, with the photographer's texts set, the menu holds only the notification and
        // about entries and a Join label. With language "he" that label is right-aligned, and it
        // opens LoginActivity.
        WZApplication.photographerInfo = new PhotographerInfo(new JSONObject("{\"language\":\"he\",\"txtJoinTheGallery\":\"Join\",\"txtNotification\":\"N\",\"txtPhotographerAboutTitle\":\"A\"}"));
        Activity n = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        menu(n);
        assertEquals(List.of("N", "A"), titles());
        assertEquals(Gravity.RIGHT, ((TextView) find(list, "Join")).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(n, "Join", LoginActivity.class);
    }
}
