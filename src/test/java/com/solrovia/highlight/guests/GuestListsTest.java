/*
 * Opens each of anna's three guest lists as seeded and checks their names, the count in the title
 * and the totals. Then starts the re-invite, remind and thanks jobs through ThanksActivity and
 * checks the type and urls extras, the SMS sent and the server's report. These jobs leave every
 * guest in place.
 */
package com.solrovia.highlight.guests;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.NoCommingActivity;
import com.solrovia.highlight.activity.RespondedActivity;
import com.solrovia.highlight.activity.WaitingActivity;

import java.util.List;

import org.junit.Test;

/** The three lists as seeded for anna, and the SMS jobs started from them (which move no guest). */
public class GuestListsTest extends GuestTest {
    @Test
    public void waitingListWithCount() throws Exception {
        // Waiting for the exact title with its count makes sure the list has loaded before its
        // rows are read.
        WaitingActivity a = open(WaitingActivity.class, "Waiting(1)").get();
        assertEquals(List.of("Sam Okafor"), names(a, R.id.waiting_list));
    }

    @Test
    public void respondedListWithCountAndTotals() throws Exception {
        RespondedActivity a = open(RespondedActivity.class, "Responded(2)").get();
        assertEquals(List.of("Tom Reed", "Mia Chen"), names(a, R.id.responded_list));
        assertEquals("3", text(a, R.id.tv_comming_count));
        assertEquals("1", text(a, R.id.tv_maybe_count));
    }

    @Test
    public void noCommingListWithCount() throws Exception {
        NoCommingActivity a = open(NoCommingActivity.class, "Not coming(1)").get();
        assertEquals(List.of("Lea Novak"), names(a, R.id.not_comming_list));
    }

    @Test
    public void reInviteOneSendsHisLink() throws Exception {
        WaitingActivity a = open(WaitingActivity.class, "Waiting(1)").get();
        // Re-inviting from a row sends only that guest's link, as type 1. The message is left
        // empty, so only the link SMS is checked.
        row(a, R.id.waiting_list, 0).findViewById(R.id.tv_reinvite).performClick();
        String link = server.origin() + "/invite/u101/g904";
        Intent i = thanks(a, "");
        assertEquals(1, i.getIntExtra("type", 0));
        assertEquals(List.of(link), i.getStringArrayListExtra("urls"));
        assertSms("5550104", "", link, 1, "[\"5550104\"]");
    }

    @Test
    public void remindResponded() throws Exception {
        RespondedActivity a = open(RespondedActivity.class, "Responded(2)").get();
        a.findViewById(R.id.tv_remind).performClick();
        // A reminder is type 2 and carries no link, so only the message parts are checked.
        assertEquals(2, thanks(a, "See you on Saturday").getIntExtra("type", 0));
        assertSms("5550103", "See you on Saturday", "", 2, "[\"5550102\",\"5550103\"]");
    }

    @Test
    public void thankResponded() throws Exception {
        RespondedActivity a = open(RespondedActivity.class, "Responded(2)").get();
        a.findViewById(R.id.tv_say_thanks).performClick();
        Intent i = thanks(a, "Thank you for coming");
        assertEquals(3, i.getIntExtra("type", 0));
        // Thanks holds one empty url per responded guest, so no link SMS is expected.
        assertEquals(List.of("", ""), i.getStringArrayListExtra("urls"));
        assertSms("5550103", "Thank you for coming", "", 3, "[\"5550102\",\"5550103\"]");
    }
}
