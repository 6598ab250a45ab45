/*
 * Robolectric base for the tests. It starts one local photo-store server per class and points the
 * app at it through a system property. Its helpers run the app's network tasks to completion, log
 * in, read the server's state and launch activities. Tests call logIn or login before screens that
 * need the global user or photographer info.
 */
package com.solrovia.highlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.network.GetPhotographerTask;
import com.solrovia.highlight.network.GetUserInfoTask;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photostore.PhotoStoreServer;

/**
 * Base of the app's tests: one photo-store replacement per test class, with the app pointed at it,
 * and the app's own tasks run against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static PhotoStoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for any free port. origin() gives the address that both the tests and the
        // app use.
        server = PhotoStoreServer.start(0);
        System.setProperty("highlight.server", server.origin());
    }

    /** The host's part: Robolectric doesn't create the manifest's providers, and Picasso needs its own. */
    @Before
    public void createProviders() {
        // Runs before every test, because Robolectric creates a fresh application for each test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the main looper and the network tasks run until done says so (10 s at most). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline, so background work that never finishes ends in a clear timeout
        // instead of a hang.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock and runs the messages that are due; the tasks'
            // results and listeners run there. The sleep gives the background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Executes the task and lets it finish, listener included. */
    protected static void run(AsyncTask<Boolean, ?, ?> task) throws InterruptedException {
        task.execute();
        // The status becomes FINISHED only after onPostExecute has run, so by then the listener
        // has been called.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    protected static UserInfo login(String user, String password) throws InterruptedException {
        // A one-element array lets the lambda store the result.
        UserInfo[] out = new UserInfo[1];
        run(new GetUserInfoTask(ctx(), user, password, false, u -> out[0] = u));
        // The globals mirror what the app keeps after a real login, so screens and tasks that read
        // them work. If the listener passes null, userInfo ends up null.
        WZApplication.userInfo = out[0];
        WZApplication.username = user;
        WZApplication.password = password;
        return out[0];
    }

    /** As Splash and Login do: the photographer, then the client. */
    protected static UserInfo logIn(String user, String password) throws InterruptedException {
        run(new GetPhotographerTask(ctx(), p -> WZApplication.photographerInfo = p));
        return login(user, password);
    }

    /** The server's record of a seeded user. */
    protected static JsonObject user(long id) {
        // Linear search by id over the server's users array; returns null when no user has that
        // id.
        for (var u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsLong() == id) return u.getAsJsonObject();
        return null;
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() drives create, start, resume and visible, so the activity's onCreate work has
        // run and its views are attached.
        return Robolectric.buildActivity(c, intent).setup().get();
    }
}
