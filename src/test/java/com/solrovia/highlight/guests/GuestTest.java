/*
 * Base for the guest tests. Before each test it logs anna in and registers PhoneSmsService. Its
 * helpers open a screen and wait for its title, read list rows through the adapter, follow a
 * started screen until it finishes, and check the last SMS against the server's sms report. Guest
 * data is always read from the first user in the server state.
 */
package com.solrovia.highlight.guests;

import static android.Manifest.permission.SEND_SMS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrovia.highlight.PhoneSmsService;
import com.solrovia.highlight.R;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.activity.EditGuestActivity;
import com.solrovia.highlight.activity.ThanksActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** Logs in as anna (who has guests) through the app's tasks; helpers for the guest screens. */
public abstract class GuestTest extends ServerTest {
    @Before
    public void login() throws Exception {
        logIn("anna", "anna123");
        PhoneSmsService.register();
    }

    /**
     * setup runs the full start-up lifecycle. The title carries the loaded count, so waiting for
     * the exact text means the data has arrived.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> c, String title) throws Exception {
        ActivityController<T> ctrl = Robolectric.buildActivity(c).setup();
        await(() -> title(ctrl.get()).equals(title));
        return ctrl;
    }

    /**
     * The screen title is the first child of the top bar.
     */
    static String title(Activity a) {
        return ((TextView) ((ViewGroup) a.findViewById(R.id.top_nav_bar)).getChildAt(0)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows are built through the adapter, not read from laid-out children, so every guest counts
     * even without layout.
     */
    static List<String> names(Activity a, int listId) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < ((ListView) a.findViewById(listId)).getCount(); i++)
            r.add(((TextView) row(a, listId, i).findViewById(R.id.tv_name)).getText().toString());
        return r;
    }

    static View row(Activity a, int listId, int i) {
        ListView lv = a.findViewById(listId);
        // A null convertView makes a new row on each call, wired by the adapter's own getView.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** The screen that a started, built from its intent, given act and run until it finishes. */
    static <T extends Activity> T next(Activity a, Class<T> c, Consumer<T> act) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so the caller must have made a
        // start a screen just before.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        T t = Robolectric.buildActivity(c, i).setup().get();
        act.accept(t);
        // act has to lead t to finish, since the helper waits for that.
        await(t::isFinishing);
        return t;
    }

    /** EditGuestActivity for the first guest of the list, given act; back on the list after. */
    static void edit(ActivityController<?> c, int listId, Consumer<EditGuestActivity> act) throws Exception {
        row(c.get(), listId, 0).findViewById(R.id.iv_edit).performClick();
        // The list goes through pause and stop while the editor is open and then restart and
        // resume, as when leaving a screen and coming back.
        c.pause().stop();
        next(c.get(), EditGuestActivity.class, act);
        c.restart().resume();
    }

    /** ThanksActivity started by a: types msg, sends, grants SEND_SMS when asked; its intent. */
    static Intent thanks(Activity a, String msg) throws Exception {
        return next(a, ThanksActivity.class, t -> {
            ((EditText) t.findViewById(R.id.edt_message)).setText(msg);
            // onSend asks for SEND_SMS. The grant is then recorded and passed back with request
            // code 1 so the send goes on.
            t.onSend(null);
            assertEquals(SEND_SMS, shadowOf(t).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(t.getApplication()).grantPermissions(SEND_SMS);
            t.onRequestPermissionsResult(1, new String[]{SEND_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        }).getIntent();
    }

    /**
     * The last SMS went to phone with the message (in parts) and the link, each when not empty, and
     * the server got the report of type for phones.
     */
    static void assertSms(String phone, String message, String link, int type, String phones) {
        // An empty message skips the multipart check and an empty link skips the plain-text check.
        // The message goes out in parts, the link as a separate text.
        if (!message.isEmpty()) {
            TextMultipartParams parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
            assertEquals(phone, parts.getDestinationAddress());
            assertEquals(message, String.join("", parts.getParts()));
        }
        if (!link.isEmpty()) {
            TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals(phone, sms.getDestinationAddress());
            assertEquals(link, sms.getText());
        }
        JsonArray reports = anna().getAsJsonArray("sms");
        // The last report is compared as exact JSON, type before phones.
        assertEquals("{\"type\":" + type + ",\"phones\":" + phones + "}", reports.get(reports.size() - 1).toString());
    }

    /**
     * Linear search by id that returns null once the guest is deleted, which deleteGuest relies
     * on.
     */
    static JsonObject guest(long id) {
        for (JsonElement e : anna().getAsJsonArray("visitors"))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    static JsonObject anna() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }
}
