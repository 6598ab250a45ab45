/*
 * Exercises the guest-list tasks for a user: listing by status, adding, editing, deleting and
 * bulk-adding guests, the statistics and SMS report, and saving event details and an image. `list`
 * refills the shared fields `stat` and `visitors` on every call, so each check reads only the
 * latest listing. Toast texts confirm what the user would be told.
 */
package com.solrovia.highlight.network;

import com.solrovia.highlight.ServerTest;
import static org.junit.Assert.assertEquals;

import com.solrovia.highlight.entity.StatisticsInfo;
import com.solrovia.highlight.entity.VisitorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The guest list of a user, through the app's tasks. */
public class GuestTasksTest extends ServerTest {
    /**
     * Totals from the latest listing, set by the callback in `list`.
     */
    StatisticsInfo stat;
    List<VisitorInfo> visitors = new ArrayList<>();

    void list(long status) throws Exception {
        // Cleared first because the callback appends. The third callback argument is ignored.
        visitors.clear();
        run(new GetListVisitorsStatusTask(ctx(), status, false, (s, v, base) -> { stat = s; visitors.addAll(v); }));
    }

    @Test
    public void listAddEditDeleteAndBulkAdd() throws Exception {
        login("anna", "anna123");
        list(1);
        // With status 1 the fixture gives totals of 2, 3 and 1.
        assertEquals(Arrays.asList(2L, 3L, 1L), Arrays.asList(stat.count, stat.comming, stat.maybe));
        assertEquals("Tom Reed", visitors.get(0).name);

        run(new AddGuestTask(ctx(), "Zoe Hart", "5550109", false, null));
        assertEquals("Guest added", ShadowToast.getTextOfLatestToast());
        list(0);
        assertEquals("Zoe Hart", visitors.get(1).name);

        // The edit changes the phone from 5550109 to 5550110. With the two numbers passed after
        // the name, the next listing's totals become 3, 5 and 2.
        run(new SaveGuestTask(ctx(), 1, visitors.get(1).id, "Zoe Hart", "5550110", 1, 2, false, null));
        assertEquals("Guest saved", ShadowToast.getTextOfLatestToast());
        list(1);
        assertEquals(Arrays.asList(3L, 5L, 2L), Arrays.asList(stat.count, stat.comming, stat.maybe));
        assertEquals("5550110", visitors.get(2).phone);

        // The status-1 listing held three guests, as `visitors.get(2)` above shows, so the delete
        // leaves two.
        run(new DeleteGuestTask(ctx(), visitors.get(0).id, false, null));
        list(1);
        assertEquals(2, visitors.size());

        // Guests are given as name and phone pairs, split by semicolons. Two pairs give the toast
        // "2 guests added".
        run(new BulkAddGuestTask(ctx(), "Al Ray,5550120;Bo Lin,5550121", false, null));
        assertEquals("2 guests added", ShadowToast.getTextOfLatestToast());
        list(0);
        assertEquals(3, visitors.size());
    }

    @Test
    public void statisticsAndSmsReport() throws Exception {
        login("ben", "ben456");
        List<StatisticsInfo> stats = new ArrayList<>();
        run(new GetStatisticsTask(ctx(), false, stats::addAll));
        assertEquals(4, stats.size());
        assertEquals(1, stats.get(0).count);
        assertEquals(1, stats.get(2).count);

        boolean[] done = new boolean[1];
        // One number with one empty parallel entry. Afterwards the first statistic drops from 1 to
        // 0 and the third rises from 1 to 2.
        run(new SendSMSTask(ctx(), 1, new ArrayList<>(List.of("5550201")), new ArrayList<>(List.of("")), "", false, () -> done[0] = true));
        assertEquals(true, done[0]);
        stats.clear();
        run(new GetStatisticsTask(ctx(), false, stats::addAll));
        assertEquals(0, stats.get(0).count);
        assertEquals(2, stats.get(2).count);
    }

    @Test
    public void eventAndImageSaved() throws Exception {
        login("anna", "anna123");
        boolean[] done = new boolean[2];
        run(new UpdateEventTask(ctx(), "Anna & Tom", "2027-06-12", "Join us", "Garden", "1 Lake Rd", "15:00", "18:00", "Reeds", "Hills", false, () -> done[0] = true));
        assertEquals("Event saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Garden", user(101).getAsJsonObject("event").get("Place").getAsString());
        run(new UploadImageTask(ctx(), "aGVsbG8=", false, () -> done[1] = true));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // The stored image length is read from the server's user record, not from the app.
        assertEquals(8, user(101).get("eventImageLength").getAsInt());
        assertEquals(true, done[0] && done[1]);
    }
}
