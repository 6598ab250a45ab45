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
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.network.GetPhotographerTask;
import com.solrovia.highlight.network.GetUserInfoTask;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logs a client in as Splash and Login do and opens the gallery; seeded users: 0 anna, 1 ben. */
abstract class GalleryCase extends ServerTest {
    static WZApplication app;

    static UserGalleryActivity login(String user, String password) throws Exception {
        app = (WZApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider keeps the roots it first read, and each test has its own files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Object[] got = new Object[2];
        new GetPhotographerTask(app, i -> got[0] = i).execute();
        await(() -> got[0] != null);
        app.setPhotographerInfo((PhotographerInfo) got[0]);
        new GetUserInfoTask(app, user, password, false, i -> got[1] = i).execute();
        await(() -> got[1] != null);
        app.setUserInfo((UserInfo) got[1]);
        UserGalleryActivity g = Robolectric.buildActivity(UserGalleryActivity.class).setup().get();
        shadowOf(g).clearNextStartedActivities();
        return g;
    }

    static JsonObject user(int i) {
        return server.state().getAsJsonArray("users").get(i).getAsJsonObject();
    }

    /** The server's selection of the user's product at index p. */
    static JsonArray selected(int i, int p) {
        return user(i).getAsJsonArray("products").get(p).getAsJsonObject().getAsJsonArray("selected");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the app named label in the latest share chooser. */
    static void pick(String label) {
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
        p.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(p);
        ComponentName c = new ComponentName(pkg, pkg + ".Share");
        shadowOf(pm).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addDataType("image/*");
        shadowOf(pm).addIntentFilterForActivity(c, f);
    }
}
