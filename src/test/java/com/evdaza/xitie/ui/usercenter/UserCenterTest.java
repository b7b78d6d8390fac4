/*
 * Drives the profile screen end to end against the test server: it logs a user in, builds either
 * another user's profile activity or the Home pager's own-profile page, and waits until the
 * fragment has loaded its user info. Helpers tap edit rows, find the wheels or text fields inside
 * the newest alert dialog, set them and confirm. They then idle the main looper, so the tests can
 * wait on the server record or the shown text. Each test reads server state through
 * `server.user(id)`, which the fragment's saves write to. `login` must run before any screen is
 * opened, because it sets `me`.
 */
package com.evdaza.xitie.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.ui.chat.ChatActivity;
import com.evdaza.xitie.ui.home.HomeActivity;
import com.evdaza.xitie.widget.AnimTabsView1;
import com.evdaza.xitie.widget.wheel.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.strong.photo.PhotoBucketsActivity;
import com.zenvivel.strong.photo.PhotoInterceptActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.ApiServer;

public class UserCenterTest extends ServerTestCase {

    /**
     * Id the server gives the logged-in user; set by `login` and used to open one's own profile or
     * read its server record.
     */
    private int me;

    @After
    public void stopImages() {
        // Runs after every test to tear down the shared image loader singleton, so the next test
        // does not inherit its state.
        ImageLoader.getInstance().destroy();
    }

    private void login() throws Exception {
        me = server.addUser("13900000001", "pw1", "Me");
        LoggedIn.start(this, "13900000001", "pw1");
    }

    /** A profile as a portrait opens it; waits for user/userinfo. */
    private UserCenterFragment open(int uid) throws Exception {
        // The uid extra picks the profile, and the same uid forms the fragment tag looked up
        // below; `setup()` runs the activity through its lifecycle before the lookup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterOtherActivity.class)
                .putExtra("args_uid", uid).putExtra("args_name", "x");
        UserCenterOtherActivity a = Robolectric.buildActivity(UserCenterOtherActivity.class, intent).setup().get();
        UserCenterFragment f = (UserCenterFragment) a.getSupportFragmentManager().findFragmentByTag("UserCenterFragment" + uid);
        // The profile arrives asynchronously, so callers only get the fragment once `userInfo` is
        // non-null.
        waitFor(() -> f.userInfo != null);
        return f;
    }

    /** One's own profile: page 2 of Home. */
    private UserCenterFragment own() throws Exception {
        // Asks the pager adapter for item 2 instead of swiping to it; `instantiateItem` returns
        // the fragment for that page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.homeviewpager);
        UserCenterFragment f = (UserCenterFragment) pager.getAdapter().instantiateItem(pager, 2);
        waitFor(() -> f.userInfo != null);
        return f;
    }

    private static String text(UserCenterFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Visible only if the view and every ancestor are VISIBLE; the loop stops at the first parent
     * that is not a View, the window root. A hidden section inside a visible list therefore counts
     * as not shown.
     */
    private static boolean shown(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** A person drags the list by the given distance. */
    private static void drag(ListView list, int fromY, int toY) {
        // All events share one down time; the ten moves each cover a tenth of the distance (100 to
        // 0 gives 90, 80, … 0), and the looper is idled afterwards so posted scroll work runs.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first, parent before children, so the list keeps layout order; `wheels` relies on this
     * to match its items to the dialog's wheels.
     */
    private static void collect(View v, Class<?> type, List<View> into) {
        if (type.isInstance(v)) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
        }
    }

    /** Taps an edit row; returns the views of the given type in the dialog it opens. */
    private static List<View> edit(UserCenterFragment f, int id, Class<?> type) {
        // The click opens the dialog synchronously, so the newest alert dialog is the one this row
        // opened.
        f.getView().findViewById(id).performClick();
        List<View> views = new ArrayList<View>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), type, views);
        return views;
    }

    /**
     * Sets the n-th wheel of the dialog to the n-th item, then confirms. With no items the dialog
     * is confirmed as it opened, which shows what it loaded.
     */
    private static void wheels(UserCenterFragment f, int id, int... items) {
        List<View> w = edit(f, id, WheelView.class);
        for (int i = 0; i < items.length; i++) ((WheelView) w.get(i)).setCurrentItem(items[i]);
        ok();
    }

    /**
     * Puts the text into the first EditText of the row's dialog and confirms.
     */
    private static void type(UserCenterFragment f, int id, String text) {
        ((EditText) edit(f, id, EditText.class).get(0)).setText(text);
        ok();
    }

    private static void ok() {
        // Confirms with the positive button, then idles the looper so the fragment's handling of
        // the click runs before the caller goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent i;
        // Drains the started-activity queue until an intent for the class turns up. Intents before
        // it are consumed, so one call cannot find an activity an earlier call skipped over.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    @Test
    public void profileShowsStoredDataAndTabsStayInStep() throws Exception {
        login();
        int bob = server.addUser("13800000002", "pw", "Bob");
        // Writes straight into the server record before the profile opens, so the screen has to
        // show exactly these stored values.
        ApiServer.User u = server.user(bob);
        u.ext.put("FAboutMe", "hi there");
        u.ext.put("FliveProvinceID", "广东");
        u.ext.put("FLiveCityID", "广州");
        u.ext.put("FLiveTwonID", "天河区");
        u.ext.put("FWorkYears", 3);
        u.ext.put("FYearIncome", 1);
        u.ext.put("FDiffArea", 2);
        u.ext.put("FMarryStatus", 2);
        u.ext.put("FHaveChild", 1);
        u.mate.put("FAgeMin", 20);
        u.mate.put("FAgeMax", 30);
        u.mate.put("FBornProvinceID", "北京");
        u.mate.put("FBornCityID", "北京");
        u.mate.put("FBornTwonID", "不限");
        u.mate.put("FAcceptLY", 1);
        u.wantmarry = 1;
        u.avatar_url = server.baseUrl() + "/files/1.jpg";
        // Five photos are stored, but the assertion below expects the photo row to hold four
        // children.
        for (int i = 0; i < 5; i++) server.addPhoto(bob, new byte[] {1});
        // Sets a screen height of 200dp before the activity is built, so the list is laid out for
        // that height.
        RuntimeEnvironment.setQualifiers("+h200dp");
        UserCenterFragment f = open(bob);

        assertEquals(u.avatar_url, f.avatarView.getUrl());
        assertEquals("hi there", text(f, R.id.user_aboutMe_view));
        assertEquals("想恋爱", text(f, R.id.user_status));
        assertEquals("Bob", text(f, R.id.user_name_view));
        assertEquals("广东广州天河区", text(f, R.id.user_domicile_view));
        assertEquals("5-10年", text(f, R.id.user_workduration_view));
        assertEquals("5-10万", text(f, R.id.user_yearincome_view));
        assertEquals("不接受", text(f, R.id.user_yidilian_view));
        assertEquals("离异", text(f, R.id.user_marriage_status_view));
        assertEquals("没有孩子", text(f, R.id.user_have_child_view));
        assertEquals("20-30岁", text(f, R.id.user_age_scope_view));
        assertEquals("北京", text(f, R.id.user_hometown1_view));
        assertEquals("接受", text(f, R.id.user_dissociaton_view));
        LinearLayout photos = (LinearLayout) f.getView().findViewById(R.id.usercenter_photo_layout);
        assertEquals(4, photos.getChildCount());
        // One's own profile with no photos shows a single text child in the same row in place of
        // pictures.
        assertEquals("还没有上传任何照片", ((TextView) ((LinearLayout) open(me).getView()
                .findViewById(R.id.usercenter_photo_layout)).getChildAt(0)).getText().toString());

        View basic = f.getView().findViewById(R.id.user_age_view);
        View detail = f.getView().findViewById(R.id.user_work_view);
        View spouse = f.getView().findViewById(R.id.user_age_scope_view);
        // Row 1 of the list adapter is a second tab strip; clicking a tab in either strip must
        // select the same tab in the other and show that tab's section.
        AnimTabsView1 inList = (AnimTabsView1) f.listView.getAdapter().getView(1, null, f.listView);
        inList.getChildAt(1).performClick();
        assertTrue(f.tabsView.getChildAt(1).isSelected());
        assertTrue(shown(detail));
        assertFalse(shown(basic));
        f.tabsView.getChildAt(2).performClick();
        assertTrue(inList.getChildAt(2).isSelected());
        assertTrue(shown(spouse));
        assertFalse(shown(detail));

        // The floating strip starts hidden. Four upward drags scroll the list far enough for it to
        // show, and six downward drags scroll back until it hides again.
        assertEquals(View.GONE, f.tabsView.getVisibility());
        for (int i = 0; i < 4; i++) drag(f.listView, 100, 0);
        assertEquals(View.VISIBLE, f.tabsView.getVisibility());
        for (int i = 0; i < 6; i++) drag(f.listView, 0, 100);
        assertEquals(View.GONE, f.tabsView.getVisibility());
    }

    @Test
    public void ownProfileEditsSaveThroughServerAndShow() throws Exception {
        login();
        UserCenterFragment f = own();
        // Each edit is awaited before the next, so every save has come back before another dialog
        // opens.
        type(f, R.id.user_aboutMe_view, "新的签名");
        waitFor(() -> text(f, R.id.user_aboutMe_view).equals("新的签名"));
        type(f, R.id.user_work_change_view, "教师");
        waitFor(() -> text(f, R.id.user_work_view).equals("教师"));
        // The place shows at once; the saved profile that comes back is bound again before the next edit.
        LinearLayout photoRow = (LinearLayout) f.getView().findViewById(R.id.usercenter_photo_layout);
        View bound = photoRow.getChildAt(0);
        // Picking item 1 on each of the three place wheels is expected to store the province, city
        // and district shown in the assertions below.
        wheels(f, R.id.user_domicile_change_view, 1, 1, 1);
        waitFor(() -> photoRow.getChildAt(0) != bound && text(f, R.id.user_domicile_view).equals("广东深圳福田区"));
        wheels(f, R.id.user_workduration_change_view, 3);
        waitFor(() -> text(f, R.id.user_workduration_view).equals("5-10年"));
        wheels(f, R.id.user_yearincome_change_view, 4);
        waitFor(() -> text(f, R.id.user_yearincome_view).equals("50万以上"));
        wheels(f, R.id.user_yidilian_change_view, 1);
        waitFor(() -> text(f, R.id.user_yidilian_view).equals("不接受"));
        wheels(f, R.id.user_marriage_status_change_view, 2);
        waitFor(() -> text(f, R.id.user_marriage_status_view).equals("丧偶"));
        wheels(f, R.id.user_have_child_change_view, 1);
        waitFor(() -> text(f, R.id.user_have_child_view).equals("有孩子"));
        type(f, R.id.user_expectation_change_view, "真诚");
        waitFor(() -> text(f, R.id.user_expectation_view).equals("真诚"));
        // Age wheel items map to ages 18 higher: items 4 and 12 become 22 and 30, as the expected
        // mate record shows.
        wheels(f, R.id.user_agescope_change_view, 4, 12);
        // A cancelled turn changes nothing: the dialog opens again on the saved range.
        ((WheelView) edit(f, R.id.user_agescope_change_view, WheelView.class).get(0)).setCurrentItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Confirming unchanged after the cancel keeps 22-30, so the cancelled wheel turn never
        // reached the dialog's saved state.
        wheels(f, R.id.user_agescope_change_view);
        // Height wheel items map to heights 150 higher: items 10 and 30 become 160 and 180.
        wheels(f, R.id.user_staturescope_change_view, 10, 30);
        wheels(f, R.id.user_hometown1_change_view, 2, 0);
        wheels(f, R.id.user_dissociaton_change_view, 1);
        ApiServer.User u = server.user(me);
        String mate = "{FAgeMin=22, FAgeMax=30, FHeightMin=160, FHeightMax=180, FBornProvinceID=广东, "
                + "FBornCityID=不限, FBornTwonID=不限, FAcceptLY=2}";
        // Only after the last mate field reaches the server are all edits known to be saved, so
        // the remaining assertions come after this wait.
        waitFor(() -> mate.equals(u.mate.toString()));

        // Work-duration and income wheel items are stored as picked (3, 4), while the distance,
        // marriage and child wheels store one above the picked item (1→2, 2→3, 1→2).
        assertEquals("[新的签名, 教师, 广东, 深圳, 福田区, 3, 4, 2, 3, 2, 真诚]", List.of(u.ext.get("FAboutMe"),
                u.ext.get("FJobList"), u.ext.get("FliveProvinceID"), u.ext.get("FLiveCityID"), u.ext.get("FLiveTwonID"),
                u.ext.get("FWorkYears"), u.ext.get("FYearIncome"), u.ext.get("FDiffArea"), u.ext.get("FMarryStatus"),
                u.ext.get("FHaveChild"), u.ext.get("FExpectation")).toString());
        assertEquals("22-30岁", text(f, R.id.user_age_scope_view));
        assertEquals("160-180CM", text(f, R.id.user_stature_scope_view));
        assertEquals("广东", text(f, R.id.user_hometown1_view));
        assertEquals("不接受", text(f, R.id.user_dissociaton_view));
    }

    @Test
    public void pickedPictureBecomesTheAvatarEverywhere() throws Exception {
        login();
        UserCenterFragment home = own();
        UserCenterFragment f = open(me);
        Activity host = f.getActivity();
        // Tapping one's own avatar opens a chooser dialog; its album button starts the bucket
        // picker.
        f.getView().findViewById(R.id.user_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        Intent pick = started(host, PhotoBucketsActivity.class);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        // A real JPEG is written so the crop screen has an image to decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ArrayList<String> chosen = new ArrayList<String>(List.of(file.getPath()));
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_lists", chosen));
        Intent crop = started(host, PhotoInterceptActivity.class);
        // The crop screen is built from the intent the host sent, and its result is handed back to
        // the host as if it had returned.
        PhotoInterceptActivity cropper = Robolectric.buildActivity(PhotoInterceptActivity.class, crop).setup().get();
        shadowOf(cropper).clickMenuItem(1);
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // The host uploads the cropped picture; the server sets a non-empty avatar URL once it
        // arrives.
        waitFor(() -> server.user(me).avatar_url.length() > 0);
        String url = server.user(me).avatar_url;
        // Both the opened profile and the own-profile page inside Home must pick up the new URL.
        waitFor(() -> url.equals(f.avatarView.getUrl()) && url.equals(home.avatarView.getUrl()));
    }

    @Test
    public void otherProfileOffersLetterShowBlockNextAndAvatar() throws Exception {
        login();
        int bob = server.addUser("13800000002", "pw", "Bob");
        int carl = server.addUser("13800000003", "pw", "Carl");
        server.user(carl).avatar_url = server.baseUrl() + "/files/7.jpg";
        UserCenterFragment f = open(bob);
        Activity a = f.getActivity();
        // Bob starts with this show count on his profile.
        assertEquals("展示(1)", text(f, R.id.user_qianxian));

        f.getView().findViewById(R.id.user_private_letter).performClick();
        assertEquals(bob, started(a, ChatActivity.class).getIntExtra("userid", 0));

        f.getView().findViewById(R.id.user_qianxian).performClick();
        // The show button spends one coin; the session balance is awaited first because it changes
        // only after the server replies.
        waitFor(() -> UserSession.getInstance().getActiveCoin() == 9);
        assertEquals(Integer.valueOf(1), server.user(bob).pulledBy.get(me));
        assertEquals(9, server.user(me).active_coin);

        // The block menu item toggles. After each reply a toast appears and the item's title
        // flips, so the second click unblocks.
        shadowOf(a).clickMenuItem(R.id.actionbar_user_black);
        waitFor(() -> server.user(me).blocked.containsKey(bob));
        waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消拉黑", f.moreMenu.findItem(R.id.actionbar_user_black).getTitle().toString());
        shadowOf(a).clickMenuItem(R.id.actionbar_user_black);
        waitFor(() -> "已取消拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.user(me).blocked.containsKey(bob));
        assertEquals("拉黑", f.moreMenu.findItem(R.id.actionbar_user_black).getTitle().toString());

        // Next moves to the following user in place, in the same fragment.
        f.getView().findViewById(R.id.user_next).performClick();
        assertEquals("Carl", text(f, R.id.user_name_view));
        f.getView().findViewById(R.id.user_private_letter).performClick();
        assertEquals(carl, started(a, ChatActivity.class).getIntExtra("userid", 0));
        shadowOf(a).clickMenuItem(R.id.actionbar_user_black);
        waitFor(() -> server.user(me).blocked.containsKey(carl));
        f.getView().findViewById(R.id.user_avatar).performClick();
        assertEquals(server.user(carl).avatar_url,
                started(a, PhotoViewActivity.class).getStringExtra(PhotoViewActivity.EXTRA_PHOTO_URL));
        // With Carl blocked, next leads back to Bob.
        f.getView().findViewById(R.id.user_next).performClick();
        assertEquals("Bob", text(f, R.id.user_name_view));
    }

    @Test
    public void unchangedValuesAndReversedRangesAreNotSent() throws Exception {
        // Server values are changed after the screen has loaded, so a request that was sent would
        // overwrite them; finding them untouched proves nothing was sent.
        login();
        ApiServer.User u = server.user(me);
        u.ext.put("FAboutMe", "A");
        u.ext.put("FWorkYears", 3);
        UserCenterFragment f = open(me);
        u.ext.put("FAboutMe", "B");
        u.ext.put("FWorkYears", 1);
        // Typing back the loaded text is refused with a toast and no request.
        type(f, R.id.user_aboutMe_view, "A");
        assertEquals("内容没改变", ShadowToast.getTextOfLatestToast());
        wheels(f, R.id.user_workduration_change_view);
        assertEquals("5-10年", text(f, R.id.user_workduration_view));
        // Items 20 and 2 give a minimum of 38 above a maximum of 20, so the range is refused;
        // height items 30 and 10 give 180 over 160 and are refused the same way.
        wheels(f, R.id.user_agescope_change_view, 20, 2);
        assertEquals("年龄范围无效", ShadowToast.getTextOfLatestToast());
        wheels(f, R.id.user_staturescope_change_view, 30, 10);
        assertEquals("身高范围无效", ShadowToast.getTextOfLatestToast());
        wheels(f, R.id.user_expectation_change_view);
        // A real change is sent and awaited, giving the server time to receive any earlier request
        // before the unchanged values are checked.
        type(f, R.id.user_work_change_view, "X");
        waitFor(() -> "X".equals(u.ext.get("FJobList")));
        assertEquals("B", u.ext.get("FAboutMe"));
        assertEquals(1, u.ext.get("FWorkYears"));
        assertEquals("", u.ext.get("FExpectation"));
        // The age and height bounds still hold the zeros expected, so neither reversed range was
        // written.
        assertEquals(List.of(0, 0, 0, 0), List.of(u.mate.get("FAgeMin"), u.mate.get("FAgeMax"),
                u.mate.get("FHeightMin"), u.mate.get("FHeightMax")));
    }

    @Test
    public void storedIndexesMapToOptionTexts() throws Exception {
        login();
        ApiServer.User u = server.user(me);
        // Out-of-range stored indexes such as 99 and 9 are expected to show the first option text;
        // index 1 for marriage and 2 for long distance map to the labels asserted.
        u.ext.put("FYearIncome", 99);
        u.ext.put("FMarryStatus", 1);
        u.ext.put("FHaveChild", 9);
        u.mate.put("FAcceptLY", 2);
        UserCenterFragment f = open(me);
        assertEquals("1年以下", text(f, R.id.user_workduration_view));
        assertEquals("5万以下", text(f, R.id.user_yearincome_view));
        assertEquals("接受", text(f, R.id.user_yidilian_view));
        assertEquals("未婚", text(f, R.id.user_marriage_status_view));
        assertEquals("没有孩子", text(f, R.id.user_have_child_view));
        assertEquals("不接受", text(f, R.id.user_dissociaton_view));
    }
}
