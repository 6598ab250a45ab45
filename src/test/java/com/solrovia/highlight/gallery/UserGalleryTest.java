/*
 * Exercises UserGalleryActivity for ben: open logs in and waits until the list shows the first
 * folder's three photos. The tests tap its folder bar, grid/list switch and rows, download a photo
 * from a standalone row, and pull to refresh. They also build a grid adapter by hand and check the
 * redirect when no user is logged in. Some tests change shared state, namely the photographer
 * portfolio and a server folder; the refresh test puts the removed file back after the assertion.
 */
package com.solrovia.highlight.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.SplashActivity;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.adapter.UserGalleryGridAdapter;
import com.solrovia.highlight.adapter.UserGalleryListAdapter;
import com.solrovia.highlight.adapter.UserGalleryRvAdapter;
import com.solrovia.highlight.entity.FolderInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.view.UserImageItemView;
import com.solrovia.highlight.ServerTest;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

public class UserGalleryTest extends ServerTest {
    UserGalleryActivity g;

    void open() throws Exception {
        login("ben", "ben456");
        g = Robolectric.buildActivity(UserGalleryActivity.class).setup().get();
        // Three children means the first folder's three files are bound; pullToRefresh later
        // removes one of them on the server and expects two.
        await(() -> g.adapterSwitch.getChildCount() == 3);
    }

    String title() {
        // The title is the text of child 0 of the top bar; child 2 is the grid/list switch.
        return ((TextView) ((ViewGroup) g.findViewById(R.id.top_nav_bar)).getChildAt(0)).getText().toString();
    }

    @Test
    public void rowDownloadSavesThePhoto() throws Exception {
        open();
        UserImageItemView row = new UserImageItemView(g);
        // Folder 0, file 1. The second argument is passed as false, just as the other row tests
        // do.
        row.setInfo(Pair.create(0, 1), false);
        row.findViewById(R.id.btn_download_image).performClick();
        await(() -> "Image downloaded!".equals(ShadowToast.getTextOfLatestToast()));
        // The downloaded file lands at the path getDownloadFilePath derives from that file's URL,
        // and must not be empty.
        assertTrue(new File(GlobalFunc.getDownloadFilePath(WZApplication.userInfo.images.get(0).files.get(1))).length() > 0);
    }

    @Test
    public void folderTapGridListSwitchAndGridTap() throws Exception {
        open();
        assertEquals("Family", title());
        RecyclerView folders = g.findViewById(R.id.rv_folders);
        folders.getChildAt(1).findViewById(R.id.tv_folder_button).performClick();
        // Folder 1 holds two photos, and both the title field and the top bar change to its name.
        await(() -> g.adapterSwitch.getAdapter().getItemCount() == 2);
        assertEquals("Outdoor", g.title);
        assertEquals("Outdoor", title());
        View right = ((ViewGroup) g.findViewById(R.id.top_nav_bar)).getChildAt(2);
        // Each tap of the right button flips the adapter: grid to list, then back to grid.
        right.performClick();
        assertTrue(g.adapterSwitch.getAdapter() instanceof UserGalleryListAdapter);
        right.performClick();
        assertTrue(g.adapterSwitch.getAdapter() instanceof UserGalleryGridAdapter);
        await(() -> g.adapterSwitch.getChildCount() == 2);
        // Tapping grid item 1 switches to the list and scrolls until item 1 is the last visible
        // row.
        g.adapterSwitch.getChildAt(1).performClick();
        assertTrue(g.adapterSwitch.getAdapter() instanceof UserGalleryListAdapter);
        await(() -> ((LinearLayoutManager) g.adapterSwitch.getLayoutManager()).findLastVisibleItemPosition() == 1);
    }

    @Test
    public void photographerGridBadgesItsOwnPhoto() throws Exception {
        open();
        // The row's file goes into the quick album, and a portfolio folder with one photographer
        // image is added to photographerInfo, which later tests share.
        WZApplication.userInfo.filesInQuickAlbum.add("/gallery/family/f1.png");
        FolderInfo portfolio = new FolderInfo();
        portfolio.files.add(server.origin() + "/img/pf_por1.png");
        WZApplication.photographerInfo.images.add(portfolio);
        UserGalleryGridAdapter grid = new UserGalleryGridAdapter(g, WZApplication.userInfo.products, true);
        RecyclerView rv = new RecyclerView(g);
        rv.setLayoutManager(new LinearLayoutManager(g));
        rv.setAdapter(grid);
        grid.submitList(List.of(new UserGalleryRvAdapter.UserGalleryInfo(Pair.create(0, 0), "false")));
        // An explicit 1080×1920 measure and layout make the RecyclerView bind a child, since it is
        // not attached to a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.btn_bottom_right).getVisibility());
    }

    @Test
    public void notLoggedInStartsOver() {
        // An empty UserInfo means nobody is logged in: the gallery starts SplashActivity and
        // finishes itself.
        WZApplication.userInfo = new UserInfo();
        g = Robolectric.buildActivity(UserGalleryActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test
    public void pullToRefreshAsksTheServerAgainAndStops() throws Exception {
        open();
        JsonArray files = user(102).getAsJsonArray("folders").get(0).getAsJsonObject().getAsJsonArray("files");
        // Removing the third file from the server before pulling means only a new server fetch can
        // bring the list down to two rows.
        JsonElement removed = files.remove(2);
        SwipeRefreshLayout swipe = g.findViewById(R.id.swipe_refresh);
        // The spinner refreshes when its view animation ends: real ones, drawn here.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long t = SystemClock.uptimeMillis();
            // Touch down at y = 50, then moves in steps of 100 to y = 650, then release there: a
            // 600 px drag, far enough to start a refresh.
            for (int y = 0; y <= 600; y += 100)
                swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
            assertTrue(swipe.isRefreshing());
            // drawChild is protected, so it is reached through reflection; drawing child 1, the
            // spinner, advances its real animation.
            Method draw = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
            draw.setAccessible(true);
            // At most 10 rounds of 50 ms idling, so 500 ms in all, stopping early once refreshing
            // ends.
            for (int i = 0; i < 10 && swipe.isRefreshing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                draw.invoke(swipe, new Canvas(), swipe.getChildAt(1), SystemClock.uptimeMillis());
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        await(() -> !swipe.isRefreshing() && g.adapterSwitch.getAdapter().getItemCount() == 2);
        // Puts the removed file back so later tests see the seeded folder.
        files.add(removed);
    }
}
