/*
 * Runs the horizontal adapter list and the sticky-header layout inside a plain activity, with no
 * app screens or server. A small adapter of fixed-width text items feeds the horizontal list,
 * through which scrolling, recycling, click, long-click and selection are driven by raw motion
 * events. `show` sizes each widget in a frame, sets it as content and gives the window focus
 * before events are sent. The looper clock is moved by hand with `idle`, and the sticky layout's
 * animation runs on its own thread, so `runAnimation` interleaves idling with real sleeps.
 */
package com.evdaza.xitie.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The widgets no screen uses yet, in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class LayoutWidgetsTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity, log and reuse
     * count.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> log = new ArrayList<String>();
    /**
     * Counts `getView` calls that got a recycled view back, proving scrapped items are reused.
     */
    int reused;

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View v, long down, long at, int action, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** 20 items, each 100 px wide, with ids that stay with the item. */
    class Items extends BaseAdapter {
        /**
         * Names stay with their items, so ids taken from a name's hash survive inserts and
         * reorders.
         */
        final List<String> names = new ArrayList<String>();
        Items() { more(20); }
        /**
         * Grows the list up to n names, numbering each by its position at insertion; it does
         * nothing if there are already n.
         */
        void more(int n) { while (names.size() < n) names.add("item" + names.size()); }
        public int getCount() { return names.size(); }
        public Object getItem(int p) { return names.get(p); }
        public long getItemId(int p) { return names.get(p).hashCode(); }
        public boolean hasStableIds() { return true; }
        public View getView(int p, View convert, ViewGroup parent) {
            TextView v = (TextView) convert;
            if (v == null) {
                v = new TextView(activity);
                // Each new item is 100 px wide and as tall as the list, so a 300 px list holds
                // three items side by side.
                v.setLayoutParams(new ViewGroup.LayoutParams(100, -1));
            } else {
                reused++;
            }
            v.setText(names.get(p));
            return v;
        }
    }

    private <T extends View> T show(T view, int w, int h) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(w, h));
        activity.setContentView(root);
        // Idling lets the first layout run before events are sent.
        idle(100);
        // the window has focus, as on a device
        ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        return view;
    }

    @Test
    public void horizontalListScrollsRecyclesClicksAndKeepsSelection() {
        GXHorizontalScrollView list = show(new GXHorizontalScrollView(activity), 300, 100);
        Items items = new Items();
        list.setAdapter(items);
        list.setRecyclerListener(v -> log.add("scrap " + ((TextView) v).getText()));
        list.setOnItemClickListener((p, v, pos, id) -> log.add("click " + pos));
        list.setOnItemLongClickListener((p, v, pos, id) -> log.add("long " + pos));
        idle(100);
        // A 300 px list of 100 px items shows exactly three, laid out from the left edge.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++)
            assertEquals(100 * i, list.getChildAt(i).getLeft());

        long t = SystemClock.uptimeMillis();
        // A finger moves from 250 to 0 in ten 25 px steps; the extra move to 0 adds nothing, so
        // the finger travels 250 px.
        touch(list, t, t, MotionEvent.ACTION_DOWN, 250, 50);
        for (int i = 1; i <= 10; i++)
            touch(list, t, t + 20 * i, MotionEvent.ACTION_MOVE, 250 - 25 * i, 50);
        touch(list, t, t + 1000, MotionEvent.ACTION_MOVE, 0, 50);
        touch(list, t, t + 1010, MotionEvent.ACTION_UP, 0, 50);
        idle(100);
        assertEquals("item2", ((TextView) list.getChildAt(0)).getText());
        // the 25 px that crossed the touch slop do not scroll
        assertEquals(-25, list.getChildAt(0).getLeft());
        assertTrue(log.toString(), log.contains("scrap item0") && log.contains("scrap item1"));
        assertTrue(reused > 0);

        t = SystemClock.uptimeMillis();
        // After the scroll, item 2 covers −25 to 75 and item 3 covers 75 to 175, so x = 120 is a
        // tap on item 3.
        touch(list, t, t, MotionEvent.ACTION_DOWN, 120, 50);
        touch(list, t, t + 50, MotionEvent.ACTION_UP, 120, 50);
        idle(500);
        t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, 20, 50);
        // Holding past the long-press timeout at x = 20, inside item 2, makes it a long press
        // instead of a tap.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        touch(list, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 50);
        idle(500);
        assertTrue(log.toString(), log.contains("click 3") && log.contains("long 2"));

        List<Integer> selected = new ArrayList<Integer>();
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) { selected.add(pos); }
            public void onNothingSelected(AdapterView<?> p) { selected.add(-1); }
        });
        // Setting the selection reports it once to the listener, with position 7.
        list.setSelection(7);
        idle(100);
        assertEquals("[7]", selected.toString());
        items.more(25);
        items.notifyDataSetChanged();
        idle(100);
        assertEquals("item7", ((TextView) list.getSelectedView()).getText());
        // Inserting at the front moves item7 to position 8; the selection follows the item, which
        // the stable ids make possible.
        items.names.add(0, "new");
        items.notifyDataSetChanged();
        idle(100);
        assertEquals(8, list.getSelectedItemPosition());
        assertEquals("item7", ((TextView) list.getSelectedView()).getText());
        items.names.clear();
        // After an invalidate with no items, nothing can be selected.
        items.notifyDataSetInvalidated();
        idle(100);
        assertEquals(-1, list.getSelectedItemPosition());
        // Refilling to 25 puts item7 back at position 7, and the selection is restored there with
        // its id.
        items.more(25);
        items.notifyDataSetChanged();
        idle(100);
        assertEquals(7, list.getSelectedItemPosition());
        assertEquals("item7".hashCode(), list.getSelectedItemId());
    }

    @Test
    public void stickyHeaderFoldsOnDragAndAnimatesToTheThreadsHeight() throws Exception {
        StickyLayout layout = new StickyLayout(activity);
        View header = new TextView(activity);
        // A 200 px header above 400 px of content, inside a 300×400 layout.
        layout.addView(header, new LinearLayout.LayoutParams(-1, 200));
        layout.addView(new TextView(activity), new LinearLayout.LayoutParams(-1, 400));
        show(layout, 300, 400);
        assertEquals(200, header.getHeight());

        long t = SystemClock.uptimeMillis();
        // Five moves of 30 px upward, 150 px in all, shrink the header from 200 to 50.
        touch(layout, t, t, MotionEvent.ACTION_DOWN, 100, 300);
        for (int i = 1; i <= 5; i++)
            touch(layout, t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 300 - 30 * i);
        idle(20);
        assertEquals(50, header.getHeight());
        // On release the header animates the rest of the way closed.
        touch(layout, t, t + 200, MotionEvent.ACTION_UP, 100, 150);
        runAnimation();
        assertEquals(0, header.getHeight());

        // Animates the header from the first height to the second; the later call starts at 300
        // and settles at 120.
        layout.smoothSetHeaderHeight(0, 300, 100, true);
        runAnimation();
        assertEquals(300, header.getHeight());
        layout.smoothSetHeaderHeight(300, 120, 100, true);
        runAnimation();
        assertEquals(120, header.getHeight());
    }

    /** The main thread keeps running while the animation thread posts its steps. */
    static void runAnimation() throws InterruptedException {
        // Forty rounds of 10 ms looper time plus 10 ms of real sleep, about 400 ms each way, give
        // the animation thread time to post all its steps and the main looper the chance to run
        // them.
        for (int i = 0; i < 40; i++) {
            idle(10);
            Thread.sleep(10);
        }
    }
}
