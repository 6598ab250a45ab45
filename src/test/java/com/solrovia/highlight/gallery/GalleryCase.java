/*
 * Base for the gallery tests. openGallery logs in, runs UserGalleryActivity through setup and
 * keeps its controller in the static gallery field, so subclasses can pause, stop and restart the
 * same instance. userAt and selected read the seeded users straight from the server state by
 * index, returning live arrays that tests can poll. shareApp and pick go together: shareApp
 * registers an app that accepts image shares, so it appears in the share chooser, and pick taps
 * its row there by label.
 */
package com.solrovia.highlight.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrovia.highlight.R;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.UserGalleryActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logs a client in as Splash and Login do and opens the gallery; seeded users: 0 anna, 1 ben. */
abstract class GalleryCase extends ServerTest {
    /**
     * Set by openGallery; shareApp reads its package manager, so openGallery must run first.
     */
    static WZApplication app;
    static ActivityController<UserGalleryActivity> gallery;

    static UserGalleryActivity openGallery(String user, String password) throws Exception {
        app = (WZApplication) RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it first read, and each test has its own files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        logIn(user, password);
        gallery = Robolectric.buildActivity(UserGalleryActivity.class).setup();
        UserGalleryActivity g = gallery.get();
        // Drops activities started during setup, so a test's getNextStartedActivity sees only what
        // it triggered itself.
        shadowOf(g).clearNextStartedActivities();
        return g;
    }

    static JsonObject userAt(int i) {
        return server.state().getAsJsonArray("users").get(i).getAsJsonObject();
    }

    /** The server's selection of the user's product at index p. */
    static JsonArray selected(int i, int p) {
        // Index p counts the user's products in server order; the returned array is live and grows
        // or shrinks as the server records selections.
        return userAt(i).getAsJsonArray("products").get(p).getAsJsonObject().getAsJsonArray("selected");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the app named label in the latest share chooser. */
    static void pick(String label) {
        // Each row is built through the adapter and matched on its shareName text; if no row
        // matches, the AssertionError names the missing label.
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View r = rows.getAdapter().getView(i, null, rows);
            if (label.equals(((TextView) r.findViewById(R.id.shareName)).getText().toString())) {
                r.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Installs an app named label whose activity takes image shares of the action. */
    static void shareApp(String label, String pkg, String action) throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the chooser shows and pick matches on.
        p.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(p);
        ComponentName c = new ComponentName(pkg, pkg + ".Share");
        shadowOf(pm).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addDataType("image/*");
        shadowOf(pm).addIntentFilterForActivity(c, f);
    }
}
