/*
 * Drives the profile wizard's picker dialogs under Robolectric against the test server that
 * ServerTestCase supplies. open() logs a user in, builds PersonalInfoActivity, taps a row and
 * returns the newest AlertDialog. wheels() collects that dialog's WheelViews, centre() reads which
 * text a wheel paints nearest its middle, and drag() feeds it a slow gesture. Each test compares
 * getCurrentItem and the centre text after drags or setCurrentItem calls, then presses the
 * positive button and reads the chosen value from the activity's label. open() sets activity, so
 * every test must call it first.
 */
package com.evdaza.xitie.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.service.CityData;
import com.evdaza.xitie.ui.login.PersonalInfoActivity;
import com.evdaza.xitie.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wheel as the profile wizard's pickers use it. */
public class WheelViewTest extends ServerTestCase {
    PersonalInfoActivity activity;

    private AlertDialog open(int row) throws Exception {
        server.addUser("13900000001", "pw1", null);
        Intent next = LoggedIn.start(this, "13900000001", "pw1");
        // waitFor polls, so the activity is built only once CityData reports age-limit options.
        waitFor(() -> CityData.getInstance().getAgeLimitOptions() != null);
        activity = Robolectric.buildActivity(PersonalInfoActivity.class, next).setup().get();
        // Runs the main-looper work that setup() queued, so the row is clicked on a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(row).performClick();
        // Advances the fake clock 100 ms so that work the click posts, with or without a short
        // delay, runs before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Depth-first and in child order, so get(0) is the first wheel in layout order. A WheelView is
     * added without looking inside it. out is returned so a call can build and search a list in
     * one expression.
     */
    static List<WheelView> wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView)
            out.add((WheelView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The text the wheel draws on its centre line. */
    static String centre(WheelView w) {
        // The wheel must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw.
        final float mid = w.getHeight() / 2f;
        // One-element arrays let the anonymous Canvas update these values from drawText, since it
        // can only capture effectively final locals.
        final String[] best = {null};
        final float[] dist = {Float.MAX_VALUE};
        // Only the drawText(String, float, float, Paint) overload is intercepted, and nothing
        // reaches the bitmap. Text drawn through another overload is not seen. Example: for height
        // 250, mid is 125, and texts with baselines at 75, 125 and 175 give the one at 125.
        w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // The strict < keeps the first of two texts that are equally far from the middle.
                if (Math.abs(y - mid) < dist[0]) {
                    dist[0] = Math.abs(y - mid);
                    best[0] = text;
                }
            }
        });
        // This is null if the wheel drew nothing through that overload.
        return best[0];
    }

    /** A slow drag: no fling is left after the finger stops. */
    static void drag(View v, int fromY, int toY) {
        // Every event shares downTime t. Only eventTime changes, and the wheel measures speed from
        // it.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0);
        v.dispatchTouchEvent(e);
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 30 ms apart, each a tenth of the distance. The multiply comes before the
            // divide, so the tenth step lands exactly on toY. Example: fromY 125 and toY 25 give
            // 115, 105, …, 25.
            e = MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0);
            v.dispatchTouchEvent(e);
        }
        // This move stays at toY 300 ms after the last step. The speed just before ACTION_UP at
        // t+610 is therefore about zero, and no fling starts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 50, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 610, MotionEvent.ACTION_UP, 50, toY, 0));
        // Gives any settling animation 500 ms of fake time, so the assertions read the wheel at
        // rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void heightWheelShowsUnitAndFollowsTheFinger() throws Exception {
        // The stature row opens a dialog with a single wheel.
        AlertDialog dialog = open(R.id.register_stature_layout);
        WheelView wheel = wheels(dialog.getWindow().getDecorView(), new ArrayList<WheelView>()).get(0);
        assertEquals("165 CM", centre(wheel));
        // the wheel shows five items; the finger moves two of them up
        int item = wheel.getHeight() / 5;
        // Moves the content up by two item heights from the middle. The selection advances two
        // steps: 165 CM becomes 167 CM, at index 17.
        drag(wheel, wheel.getHeight() / 2, wheel.getHeight() / 2 - 2 * item);
        assertEquals(17, wheel.getCurrentItem());
        assertEquals("167 CM", centre(wheel));
        // The positive button copies the wheel's current text into the stature label. idle() runs
        // whatever the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("167 CM", ((TextView) activity.findViewById(R.id.register_stature_view)).getText().toString());
    }

    @Test
    public void linkedWheelsRefillAndNotifyOnlyOnChange() throws Exception {
        // The address dialog's wheels come back in layout order: province, city, district, as the
        // centre checks below show.
        AlertDialog dialog = open(R.id.register_address_layout);
        List<WheelView> w = wheels(dialog.getWindow().getDecorView(), new ArrayList<WheelView>());
        CityData data = CityData.getInstance();
        // p is the province at index 1, c its first city and d the first district of c.
        String p = data.getProvinces()[1];
        String c = data.getCitiesByProvince().get(p).get(0);
        String d = data.getDistrictsByCity().get(c).get(0);
        List<String> events = new ArrayList<String>();
        w.get(0).addChangingListener((wheel, from, to) -> events.add(from + ">" + to));

        // The wheel starts at 0, so only the middle call changes the index. The listener fires
        // only on a real change, never for a repeated or unchanged value.
        w.get(0).setCurrentItem(0);
        w.get(0).setCurrentItem(1);
        w.get(0).setCurrentItem(1);
        assertEquals("[0>1]", events.toString());
        // Changing the province refills the city wheel with that province's cities at the first
        // one, and the district wheel follows the city.
        assertEquals(c, centre(w.get(1)));
        assertEquals(d, centre(w.get(2)));

        // a drag reports each index it passes
        int item = w.get(0).getHeight() / 5;
        // A two-item drag from y=100 gives two more events, 1>2 and 2>3, not a single jump 1>3.
        drag(w.get(0), 100, 100 - 2 * item);
        assertEquals("[0>1, 1>2, 2>3]", events.toString());
        // The province is now index 3, and the city wheel shows that province's first city.
        p = data.getProvinces()[3];
        c = data.getCitiesByProvince().get(p).get(0);
        assertEquals(c, centre(w.get(1)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) activity.findViewById(R.id.register_address_view)).getText().toString();
        // The label joins the three wheels. The check only pins the province at the start and c's
        // first district at the end, and prints the label when it fails.
        assertTrue(shown, shown.startsWith(p) && shown.endsWith(data.getDistrictsByCity().get(c).get(0)));
    }
}
