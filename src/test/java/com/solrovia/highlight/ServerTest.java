package com.solrovia.highlight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.squareup.picasso.PicassoProvider;

import photostore.PhotoStoreServer;

/**
 * Base of the app's tests: one photo-store replacement per test class, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static PhotoStoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PhotoStoreServer.start(0);
        System.setProperty("highlight.server", server.origin());
    }

    /** The host's part: Robolectric doesn't create the manifest's providers, and Picasso needs its own. */
    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the main looper and the network tasks run until done says so (10 s at most). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
