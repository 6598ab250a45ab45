/*
 * Checks the start screens (splash, welcome, login and home) under Robolectric against the
 * ServerTest server, which the app finds through the highlight.server system property. start
 * builds and resumes an activity. Unless that activity is the splash, which loads the
 * photographer's details itself, start first loads them into WZApplication.photographerInfo. next
 * waits for the activity a screen starts and returns its class. One test points the property at a
 * port with nothing listening, so server() puts the real origin back after every test and also
 * partway through that test.
 */
package com.solrovia.highlight.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.*;
import com.solrovia.highlight.network.GetPhotographerTask;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.utils.PrefManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTest {
    @After
    public void server() {
        // Runs after each test so the failing address set by splashFailedLoadShowsErrorAndStays
        // never carries into the next one.
        System.setProperty("highlight.server", server.origin());
    }

    static <T extends Activity> T start(Class<T> c) throws Exception {
        // Every screen but the splash expects the photographer info already loaded, as the splash
        // leaves it, so it is fetched here first.
        if (c != SplashActivity.class) run(new GetPhotographerTask(ctx(), i -> WZApplication.photographerInfo = i));
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The class of the next activity a starts. */
    static Class<?> next(Activity a) throws Exception {
        // Takes the started intent off Robolectric's list, so a later call sees only later starts.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashRoutesFirstRunToWelcomeThenToLogin() throws Exception {
        // Cleared so the name checked below can only come from the splash's own load.
        WZApplication.photographerInfo = null;
        SplashActivity s = start(SplashActivity.class);
        assertEquals(WelcomeActivity.class, next(s));
        // The splash finishes itself after routing, so it is not left under the next screen.
        assertTrue(s.isFinishing());
        assertEquals("Solrovia Studio", WZApplication.photographerInfo.name);
        // Once the welcome counts as shown, a new splash goes straight to Login.
        PrefManager.saveHasShowWelcome(s, true);
        assertEquals(LoginActivity.class, next(start(SplashActivity.class)));
    }

    @Test
    public void splashFailedLoadShowsErrorAndStays() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the load fails.
        System.setProperty("highlight.server", "http://127.0.0.1:1");
        SplashActivity s = start(SplashActivity.class);
        View error = s.findViewById(R.id.tv_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        // A failed load starts nothing and keeps the splash open with the error text shown.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(s.isFinishing());
        // With the server back, tapping the error text retries the load and the splash moves on.
        server();
        error.performClick();
        assertEquals(WelcomeActivity.class, next(s));
    }

    @Test
    public void welcomeHasAPageAndDotPerImageAndItsButtons() throws Exception {
        WelcomeActivity w = start(WelcomeActivity.class);
        // Two welcome images give two pages and two dots.
        assertEquals(2, ((ViewPager) w.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) w.findViewById(R.id.layout_dots)).getChildCount());
        w.findViewById(R.id.btn_go_to_photographer_portfolio).performClick();
        assertEquals(MainActivity.class, next(w));
        // A fresh welcome, since the portfolio button already started Main from the first one.
        w = start(WelcomeActivity.class);
        w.findViewById(R.id.btn_join_the_gallery).performClick();
        assertEquals(LoginActivity.class, next(w));
        // Joining saves the shown-welcome flag and closes the welcome.
        assertTrue(PrefManager.getHasShowWelcome(w) && w.isFinishing());
        WZApplication.photographerInfo.isbussinessCard = 1;
        // Built without start(), which would fetch the photographer info again and lose the
        // isbussinessCard value just set; with it at 1 the portfolio button is hidden.
        w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, w.findViewById(R.id.btn_go_to_photographer_portfolio).getVisibility());
    }

    /**
     * Types the name and password, then taps login.
     */
    void login(LoginActivity l, String user, String password) {
        ((TextView) l.findViewById(R.id.edt_username)).setText(user);
        ((TextView) l.findViewById(R.id.edt_password)).setText(password);
        l.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginChecksEmptyWrongAndRight() throws Exception {
        LoginActivity l = start(LoginActivity.class);
        login(l, "ben", "");
        // An empty password is rejected at once, with a toast and no dialog, so nothing is awaited
        // here.
        assertEquals(l.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        login(l, "ben", "wrong");
        // A wrong password is rejected only after the server answers, so the toast is awaited.
        await(() -> l.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(l).getNextStartedActivity());
        assertFalse(l.isFinishing());
        login(l, "ben", "ben456");
        // The right password opens the user gallery, closes login and marks the user as logged in.
        assertEquals(UserGalleryActivity.class, next(l));
        assertTrue(l.isFinishing());
        assertTrue(WZApplication.userInfo.isLogined());
    }

    @Test
    public void homeLinksOpenAndButtonsLeadOn() throws Exception {
        run(new GetPhotographerTask(ctx(), i -> WZApplication.photographerInfo = i));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView links = m.findViewById(R.id.rv_links);
        // Two links from the photographer info, one row each.
        assertEquals(2, links.getChildCount());
        links.getChildAt(0).findViewById(R.id.iv_link_button).performClick();
        // The link starts a view intent for its address at once, so no wait is needed.
        Intent view = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://studio.example/", view.getDataString());
        m.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class, next(m));
        m.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutPhotographerActivity.class, next(m));
    }
}
