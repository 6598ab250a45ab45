/*
 * Checks how `RequestTask` builds and sends requests, using a local HTTP server that answers every
 * call with a JSON echo of its method, URI, content type and body. Before each test the
 * `highlight.server` property is set to the echo's origin. Tasks then reach the echo with their
 * original path and query, whatever host their URL names; afterwards the property points back to
 * the shared test server. `send` overrides `sendResult` to capture what a bare task delivers. The
 * later tests cover failures, the loading dialog, the login body and a broken download.
 */
package com.solrovia.highlight.network;

import com.solrovia.highlight.ServerTest;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.dialog.LoadingDialog;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.utils.GlobalFunc;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The request rules of RequestTask, against a server that echoes what it got. */
public class RequestTaskTest extends ServerTest {
    HttpServer echo;
    String origin;
    /**
     * The echo of the latest request, overwritten by the handler on the server's thread each time.
     */
    JSONObject last;

    @Before
    public void startEcho() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below into `origin`.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            JSONObject o = new JSONObject();
            try {
                o.put("method", ex.getRequestMethod()).put("uri", ex.getRequestURI().toString())
                        .put("type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")))
                        .put("body", new String(ex.getRequestBody().readAllBytes(), UTF_8));
                last = o;
            } catch (Exception e) {
                // `put` declares a checked `JSONException`, so it is wrapped to leave the handler.
                throw new RuntimeException(e);
            }
            // Paths ending in `.txt` get a plain text reply, so the task meets a body that is not
            // JSON.
            byte[] b = (ex.getRequestURI().getPath().endsWith(".txt") ? "not json" : o.toString()).getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        echo.start();
        origin = "http://127.0.0.1:" + echo.getAddress().getPort();
        // Set on every test, so tasks built with the app's usual URLs land on the echo.
        System.setProperty("highlight.server", origin);
    }

    @After
    public void stopEcho() {
        echo.stop(0);
        // The system property outlives the test, so it is restored for the other tests.
        System.setProperty("highlight.server", server.origin());
    }

    /** Runs a bare task on url and returns what reached sendResult (the echo, or null). */
    JSONObject send(String url, boolean post, JSONObject json) throws Exception {
        // `out` starts as a non-null object so the test can tell that `sendResult` ran with null.
        // `ok` starts true, so a failure has to set it false.
        JSONObject[] out = {new JSONObject()};
        boolean[] ok = {true};
        RequestTask t = new RequestTask(ctx(), null, false) {
            @Override
            void sendResult(boolean result, JSONObject response) {
                ok[0] = result;
                out[0] = response;
            }
        };
        t.strUrl = url;
        t.isPostRequest = post;
        t.jsonRequest = json;
        // The space and ampersand in the name test form encoding. Both params are set for every
        // request.
        t.params.putString("name", "Anna & Ben");
        t.params.putLong("id", 7);
        run(t);
        // The success flag must match the response: true with a body, false with null.
        assertEquals(out[0] != null, ok[0]);
        return out[0];
    }

    @Test
    public void getOrPostWithJsonOrFormBody() throws Exception {
        JSONObject r = send("https://photo-store.example/a.php?x=1", false, null);
        assertEquals("GET", r.getString("method"));
        // For GET the query stays in the URL and the body is empty.
        assertEquals("", r.getString("body"));

        r = send("https://photo-store.example/a.php", true, null);
        assertEquals("POST", r.getString("method"));
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", r.getString("type"));
        String body = r.getString("body");
        // Params may come in either order, so the test checks the total length and that each
        // encoded pair occurs, with the space as `+` and the ampersand as `%26`.
        assertEquals(body, body.length(), "name=Anna+%26+Ben&id=7".length());
        assertEquals(body, 2, (body.contains("name=Anna+%26+Ben") ? 1 : 0) + (body.contains("id=7") ? 1 : 0));

        // With `jsonRequest` set, the body is that JSON and the content type changes to JSON.
        r = send("https://photo-store.example/a.php", true, new JSONObject().put("file", "c1"));
        assertEquals("POST", r.getString("method"));
        assertEquals("application/json; charset=utf-8", r.getString("type"));
        assertEquals("c1", new JSONObject(r.getString("body")).getString("file"));
    }

    @Test
    public void serverSettingReplacesOnlyTheOrigin() throws Exception {
        // Only scheme and host are replaced. The doubled slash at the start of the path and the
        // query reach the echo unchanged.
        assertEquals("//api/store/index.php?format=json&method=getCart",
                send("https://photoapp.example//api/store/index.php?format=json&method=getCart", false, null).getString("uri"));
        // Without the property the URL is used as given, and this one already names the echo.
        System.clearProperty("highlight.server");
        assertEquals("/direct.php?y=2", send(origin + "/direct.php?y=2", false, null).getString("uri"));
    }

    @Test
    public void failuresReachSendResultWithNull() throws Exception {
        assertNull(send("https://photo-store.example/reply.txt", false, null));
        // With the echo stopped the connection fails, which also gives null.
        echo.stop(0);
        assertNull(send("https://photo-store.example/a.php", true, null));
        // An app task's listener still runs and sees the null.
        JSONObject[] got = {new JSONObject()};
        // The echo is stopped, so the proofing call fails; the listener still runs with null, and
        // on the shared server the product stays unfinished.
        run(new GetProofingTask(ctx(), "U101-PROOF", "11", false, j -> got[0] = j));
        assertNull(got[0]);
        assertFalse(user(101).getAsJsonArray("products").get(0).getAsJsonObject().get("finished").getAsBoolean());
    }

    @Test
    public void progressOnlyOnALiveActivityAndClosedBeforeTheResult() throws Exception {
        boolean[] showing = {true};
        // A live activity together with the progress flag set to true is what brings up a loading
        // dialog.
        RequestTask t = new RequestTask(Robolectric.buildActivity(Activity.class).setup().get(), null, true) {
            @Override
            void sendResult(boolean result, JSONObject response) {
                // Read when the result arrives, this shows whether the dialog was already closed
                // by then.
                showing[0] = ShadowDialog.getLatestDialog().isShowing();
            }
        };
        t.strUrl = "https://photo-store.example/a.php";
        run(t);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof LoadingDialog);
        assertFalse(showing[0]);
        // The same request on the plain context shows no dialog, so only the one shown earlier is
        // counted.
        RequestTask plain = new RequestTask(ctx(), null, true) { };
        plain.strUrl = t.strUrl;
        run(plain);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loginSendsThePasswordInTheBodyOnly() throws Exception {
        WZApplication.photographerInfo = new PhotographerInfo();
        run(new GetUserInfoTask(ctx(), "anna", "an&na 123", false, u -> { }));
        // The encoded password must not appear in the URI. The ampersand and space show that the
        // body is form-encoded.
        assertFalse(last.getString("uri"), last.getString("uri").contains("an%26na"));
        assertEquals("password=an%26na+123", last.getString("body"));
    }

    /** A download broken off midway leaves no file behind, so the next run downloads it whole. */
    @Test
    public void brokenDownloadIsNotKeptAsDone() throws Exception {
        // A 40000-byte photo. While `cut` is set, the handler sends 1000 bytes and then throws,
        // which drops the connection midway.
        byte[] photo = new byte[40000];
        boolean[] cut = {true};
        echo.createContext("/photo.png", ex -> {
            // Length 0 makes the response chunked, so the client cannot know the size in advance
            // and sees only the break.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(photo, 0, cut[0] ? 1000 : photo.length);
            ex.getResponseBody().flush();
            if (cut[0]) throw new RuntimeException("connection lost");
            ex.close();
        });
        String url = origin + "/photo.png";
        File f = new File(GlobalFunc.getDownloadFilePath(url));
        // Removes any file from an earlier run, so the checks below see only this run's result.
        f.delete();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ok = {true};
        DownloadTask.onDownloadListener l = new DownloadTask.onDownloadListener() {
            public void onComplete(String remotePath, boolean success) { ok[0] = success; }
            public void onCancel(String remotePath) { }
        };
        DownloadTask d = new DownloadTask(a, url, l);
        d.execute();
        // `execute` runs the task in the background, and the test polls until it has finished.
        await(() -> d.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(ok[0]);
        assertFalse(f.exists());
        int[] failed = {-1};
        // The stack download counts one failure for the one URL and again leaves no file.
        run(new GetStackDownloadTask(ctx(), false, List.of(url), (p, file, dir, n) -> failed[0] = n));
        assertEquals(1, failed[0]);
        assertFalse(f.exists());

        // With the cut lifted, the same URL downloads fully: no failures and all 40000 bytes on
        // disk.
        cut[0] = false;
        run(new GetStackDownloadTask(ctx(), false, List.of(url), (p, file, dir, n) -> failed[0] = n));
        assertEquals(0, failed[0]);
        assertEquals(photo.length, f.length());
    }
}
