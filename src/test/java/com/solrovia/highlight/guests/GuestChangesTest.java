/*
 * Changes anna's guests through the add, edit and delete screens and the re-invite button. Each
 * test checks both the screens and the server's stored visitors and SMS reports. The list screens
 * are opened through GuestTest helpers that wait for titles with counts, so a title also checks
 * how many guests a change moved between lists.
 */
package com.solrovia.highlight.guests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.AddGuestActivity;
import com.solrovia.highlight.activity.NoCommingActivity;
import com.solrovia.highlight.activity.RespondedActivity;
import com.solrovia.highlight.activity.WaitingActivity;
import com.solrovia.highlight.view.EditableText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Adding, editing and deleting guests, and re-inviting them all; each test touches other guests. */
public class GuestChangesTest extends GuestTest {
    @Test
    public void addGuest() throws Exception {
        // Built with no intent. Save finishes the screen once the guest is stored, and the new
        // guest is the last visitor on the server, with status 0.
        AddGuestActivity a = Robolectric.buildActivity(AddGuestActivity.class).setup().get();
        ((EditableText) a.findViewById(R.id.tv_name)).setText("Nina Roy");
        ((EditableText) a.findViewById(R.id.tv_phone)).setText("5550199");
        a.findViewById(R.id.tv_save).performClick();
        await(a::isFinishing);
        JsonArray vs = anna().getAsJsonArray("visitors");
        JsonObject g = vs.get(vs.size() - 1).getAsJsonObject();
        assertEquals("Nina Roy 5550199 0", g.get("Name").getAsString() + " " + g.get("Phone").getAsString() + " " + g.get("status"));
    }

    @Test
    public void editGuestKeepsStatusAndCounts() throws Exception {
        ActivityController<RespondedActivity> c = open(RespondedActivity.class, "Responded(2)");
        edit(c, R.id.responded_list, e -> {
            assertEquals("Responded", text(e, R.id.tv_status));
            assertEquals("2", ((EditableText) e.findViewById(R.id.tv_comming)).getText());
            ((EditableText) e.findViewById(R.id.tv_maybe)).setText("");
            e.findViewById(R.id.tv_save).performClick();
            assertFalse(e.isFinishing());
            ((EditableText) e.findViewById(R.id.tv_maybe)).setText("1");
            ((EditableText) e.findViewById(R.id.tv_name)).setText("Tom Reed Jr");
            e.findViewById(R.id.tv_save).performClick();
        });
        // The renamed guest keeps his place, the title still counts 2 so his status is kept, and
        // the coming and maybe totals stay at 3 and 1.
        await(() -> names(c.get(), R.id.responded_list).equals(List.of("Tom Reed Jr", "Mia Chen")));
        assertEquals("Responded(2)", title(c.get()));
        assertEquals("3", text(c.get(), R.id.tv_comming_count));
        assertEquals("1", text(c.get(), R.id.tv_maybe_count));
    }

    @Test
    public void deleteGuest() throws Exception {
        ActivityController<NoCommingActivity> c = open(NoCommingActivity.class, "Not coming(1)");
        // The only not-coming guest is deleted: the title drops to 0, the list empties and guest
        // 905 is gone from the server.
        edit(c, R.id.not_comming_list, e -> e.findViewById(R.id.tv_delete_guest).performClick());
        await(() -> title(c.get()).equals("Not coming(0)"));
        assertEquals(List.of(), names(c.get(), R.id.not_comming_list));
        assertNull(guest(905));
    }

    @Test
    public void reInviteAll() throws Exception {
        // Setting status 2 on guest 901 in the server state makes the waiting list load two guests
        // instead of one.
        guest(901).addProperty("status", 2);
        WaitingActivity a = open(WaitingActivity.class, "Waiting(2)").get();
        a.findViewById(R.id.tv_reinvite).performClick();
        // The message is 25 characters repeated 8 times, 200 in all. That is more than one
        // 160-character SMS, so it goes out in 2 parts, as the last line checks.
        String base = server.origin() + "/invite/u101/", msg = "Please answer by Friday. ".repeat(8);
        assertEquals(List.of(base + "g901", base + "g904"), thanks(a, msg).getStringArrayListExtra("urls"));
        // The last SMS went to guest 904 with his link, and the single report of type 1 lists both
        // phones in list order.
        assertSms("5550104", msg, base + "g904", 1, "[\"5550101\",\"5550104\"]");
        assertEquals(2, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts().size());
    }
}
