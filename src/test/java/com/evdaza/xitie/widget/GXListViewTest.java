/*
 * Tests the pull-to-refresh list on real list screens, reached through their list fragment, and on
 * its own with a plain data source. The first test covers the header: cancel, a pull just short of
 * the threshold, a pull that refreshes, and the empty view turning on and off. The last test
 * covers the footer loading pages until the last. Gestures are raw motion events dispatched into
 * the list. `settle` advances the main looper's clock while polling, because the list's header
 * animations and posted layout only run as time passes.
 */
package com.evdaza.xitie.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.ui.home.NewPeopleActivity;
import com.evdaza.xitie.ui.usercenter.BlockListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** GXListView as the list screens use it, through GXListFragment, and on its data source path. */
public class GXListViewTest extends ServerTestCase {
    /**
     * Set in `open`, so only tests that go through a list screen have a logged-in user id.
     */
    int me;

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event carries its own fresh down time, and it is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A down, ten evenly spaced moves and an up at the same x; the moves reach the target in
     * tenths of the distance.
     */
    static void drag(View v, int fromY, int toY) {
        touch(v, MotionEvent.ACTION_DOWN, 100, fromY);
        for (int i = 1; i <= 10; i++)
            touch(v, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10);
        touch(v, MotionEvent.ACTION_UP, 100, toY);
    }

    static String text(View list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /** Lets time pass (frames, posted layout) until the condition holds. */
    void settle(Callable<Boolean> c) throws Exception {
        // Each poll first moves the looper clock 50 ms, so frames and posted work happen between
        // checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.call();
        });
    }

    private GXListView open(Class<? extends BaseActivity> screen, Intent intent) throws Exception {
        me = server.addUser("13900000001", "pw1", "Alice");
        LoggedIn.start(this, "13900000001", "pw1");
        // `setup()` creates the screen, which adds its list fragment under the tag from resources.
        BaseActivity a = Robolectric.buildActivity(screen, intent).setup().get();
        GXListFragment f = (GXListFragment) a.getSupportFragmentManager()
                .findFragmentByTag(a.getString(R.string.tag_list_fragment));
        return f.getRefreshListView();
    }

    private boolean emptyShown(GXListView list) {
        // The empty view may not exist yet, so a null check comes first.
        return list.emptyView != null && list.emptyView.isShown();
    }

    @Test
    public void pullToRefreshReloadsAndEmptyViewToggles() throws Exception {
        GXListView list = open(BlockListActivity.class, null);
        settle(() -> emptyShown(list));
        int bob = server.addUser("13900000002", "pw2", "Bob");
        // The block is written straight to the server, so the list only shows it after a refresh.
        server.user(me).blocked.put(bob, System.currentTimeMillis() / 1000);

        // The header is two levels above its tips text; a negative top padding equal to its height
        // keeps it hidden, which is where `h` comes from.
        View header = (View) list.findViewById(R.id.head_tipsTextView).getParent().getParent();
        int h = -header.getPaddingTop();
        assertTrue(h > 0);
        // a parent taking the gesture mid-pull sends a cancel: the header folds, no refresh starts
        touch(list, MotionEvent.ACTION_DOWN, 100, 10);
        touch(list, MotionEvent.ACTION_MOVE, 100, 10 + 3 * h);
        touch(list, MotionEvent.ACTION_CANCEL, 100, 10 + 3 * h);
        // The cancel folds the header to its hidden padding and leaves the pull text in place.
        assertEquals(-h, header.getPaddingTop());
        assertEquals("下拉刷新", text(list, R.id.head_tipsTextView));
        // one pixel short of three header heights: released, it collapses without refreshing
        touch(list, MotionEvent.ACTION_DOWN, 100, 10);
        // A move of 3·h from the down point is the threshold; one pixel less keeps the pull text,
        // and releasing there neither refreshes nor adds rows.
        touch(list, MotionEvent.ACTION_MOVE, 100, 10 + 3 * h - 1);
        assertEquals("下拉刷新", text(list, R.id.head_tipsTextView));
        touch(list, MotionEvent.ACTION_UP, 100, 10 + 3 * h - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-h, header.getPaddingTop());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        touch(list, MotionEvent.ACTION_DOWN, 100, 10);
        touch(list, MotionEvent.ACTION_MOVE, 100, 10 + 3 * h);
        // At exactly 3·h the text switches to release; releasing then shows the progress bar and
        // opens the header fully (padding 0) while the load runs.
        assertEquals("释放刷新", text(list, R.id.head_tipsTextView));
        touch(list, MotionEvent.ACTION_UP, 100, 10 + 3 * h);
        assertEquals(View.VISIBLE, list.findViewById(R.id.head_progressBar).getVisibility());
        assertEquals(0, header.getPaddingTop());
        // Once the refresh ends, the last-updated text is set, the header folds back and the
        // blocked user appears as the first row after the header.
        settle(() -> text(list, R.id.head_lastUpdatedTextView).startsWith("最近更新"));
        assertEquals(-h, header.getPaddingTop());
        assertEquals("下拉刷新", text(list, R.id.head_tipsTextView));
        assertFalse(emptyShown(list));
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("Bob", text(row, R.id.text_name));

        // unblocking the only row brings the empty view back
        row.findViewById(R.id.text_type).performClick();
        settle(() -> emptyShown(list));
        assertTrue(server.user(me).blocked.isEmpty());
    }

    @Test
    public void dataSourceListShowsTheEmptyView() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Built without a screen: an empty list as data source, an empty-view factory and a row
        // factory are all it needs.
        GXListView list = new GXListView(a);
        list.setOnEmptyViewListener(l -> new TextView(a));
        list.setDataSource(new ArrayList<String>());
        list.setOnGetItemViewListener((l, item, convert, parent, position) -> new TextView(a));
        a.setContentView(list);
        // Ending the loading state is what lets the empty view appear.
        list.finishAllLoading();
        settle(() -> emptyShown(list));
    }

    static int rows(GXListView list) {
        // Counts only data rows, leaving out the refresh header and load-more footer.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void loadMoreAppendsPagesUntilTheLast() throws Exception {
        // Twenty-five extra users, with numbers 13900000010 to 13900000034, so the newest list
        // spans more than one page.
        for (int i = 10; i < 35; i++)
            server.addUser("139000000" + i, "pw", "U" + i);
        GXListView list = open(NewPeopleActivity.class, new Intent().putExtra("type", "newer"));
        // The first page shows ten rows.
        settle(() -> rows(list) == 10);
        assertTrue(list.isShown());
        // The footer is the last adapter item; a negative top padding keeps it folded.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(footer.getPaddingTop() < 0);
        // Dragging up at the bottom unfolds the footer and starts loading the next page.
        drag(list, 400, 50);
        assertTrue(footer.getPaddingTop() > 0);
        // Each poll drags again, because every further page needs a new pull until all 25 rows are
        // in.
        settle(() -> {
            drag(list, 400, 50);
            return rows(list) == 25;
        });
        // the last page removes the listener: the footer stays folded however far one drags
        drag(list, 400, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(footer.getPaddingTop() < 0);
    }
}
