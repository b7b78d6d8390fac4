/*
 * Robolectric tests of the home screens against ApiServer. login(n) creates the user with a
 * signature and n other users recorded in pulledBy, logs in, and returns HomeActivity's start
 * intent. screen() points a copy of that intent at other activities, so they start with the
 * logged-in user's extras. open builds an activity and runs the looper once, and started skips
 * queued starts until it reaches the wanted type. drag and scrollToEnd imitate gestures, and
 * loadsMore reads GXListView's private flags by reflection. The tests cover pages and tabs,
 * badges, the update dialog, the home list and its entries, the about-me limit, list paging,
 * reveal counts and sharing.
 */
package com.evdaza.xitie.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.ui.chat.ChatListFragment;
import com.evdaza.xitie.ui.usercenter.PhotoListActivity;
import com.evdaza.xitie.ui.usercenter.UserCenterFragment;
import com.evdaza.xitie.ui.usercenter.UserCenterOtherActivity;
import com.evdaza.xitie.widget.AnimTabsView;
import com.evdaza.xitie.widget.GXListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import server.ApiServer;

public class HomeTest extends ServerTestCase {

    private int me;

    @After
    public void stopImages() {
        ImageLoader.getInstance().destroy();
    }

    /** Me, logged in, and n users who showed themselves to me (the last added is the most recent). */
    private Intent login(int n) throws Exception {
        me = server.addUser("13900000001", "pw1", "Me");
        server.user(me).signature = "爱旅行";
        for (int i = 0; i < n; i++) {
            // Phones are "1380000" + (1000 + i), so i = 13 gives 13800001013, which the display
            // test looks up. U0 is added first and U(n-1) last.
            server.user(me).pulledBy.put(server.addUser("1380000" + (1000 + i), "pw", "U" + i), 1);
        }
        Intent start = LoggedIn.start(this, "13900000001", "pw1");
        assertEquals(HomeActivity.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // A condition that is always true makes waitFor idle the main looper once and return.
        waitFor(() -> true);
        return a;
    }

    /** The screen as the logged-in user opens it (HomeFragment's entries start these). */
    private static Intent screen(Intent home, Class<?> type) {
        // The intent copy keeps the home intent's extras and changes only the target class.
        return new Intent(home).setClassName(home.getComponent().getPackageName(), type.getName());
    }

    private static int page(HomeActivity home) {
        return ((ViewPager) home.findViewById(R.id.homeviewpager)).getCurrentItem();
    }

    private static HomeFragment homeFragment(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.homeviewpager);
        // The pager's current item defaults to position 1, the home page. For an existing
        // position, instantiateItem returns the fragment already there.
        return (HomeFragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    /** The next started activity of the given type (earlier ones, e.g. services' side effects, are skipped). */
    private static Intent started(Activity from, Class<?> type) {
        Intent i;
        // Each intent taken here is removed from the queue, so a later call cannot see skipped
        // starts. The AssertionError fires once the queue runs out.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list)
                .findViewById(id)).getText().toString();
    }

    private static void drag(ListView list, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each cover a tenth of the distance: from 400 to 100, i = 1
            // gives 370 and i = 10 gives 100.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** A person flings to the end of the list. */
    private static void scrollToEnd(GXListView list) {
        // Selecting the last row and idling lays it out before the upward drag.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 400, 100);
        // The idle-scroll callback is called by hand so the list runs its end-of-list check.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A person pulls the list down past the threshold and lets go: the widget starts refreshing. */
    private static void pullDown(GXListView list) {
        // Calls startRefresh directly instead of simulating the pull gesture.
        list.startRefresh();
    }

    /** Whether scrolling to the end of the list loads more (the widget's bottom load-more flag). */
    private static boolean loadsMore(GXListView list) throws Exception {
        Field f = GXListView.class.getDeclaredField("featureFlags");
        f.setAccessible(true);
        return (f.getInt(list) & 0x02) != 0;
    }

    @Test
    public void homePagesTabsBadgeAndEvents() throws Exception {
        HomeActivity home = open(HomeActivity.class, login(0));
        ViewPager pager = (ViewPager) home.findViewById(R.id.homeviewpager);
        // The home page, at position 1, is selected when the activity opens.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.home_page_view).isSelected());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof ChatListFragment);
        assertNotNull(homeFragment(home));
        assertTrue(home.userCenterFragment instanceof UserCenterFragment);

        home.findViewById(R.id.home_user_layout).performClick();
        assertEquals(2, page(home));
        assertTrue(home.findViewById(R.id.home_user_view).isSelected());
        assertFalse(home.findViewById(R.id.home_page_view).isSelected());
        ((AnimTabsView) home.findViewById(R.id.tabsview)).getChildAt(0).performClick();
        waitFor(() -> page(home) == 0);
        assertTrue(home.findViewById(R.id.home_message_view).isSelected());
        assertFalse(home.findViewById(R.id.home_user_view).isSelected());

        // The user centre's photo list result comes back to it.
        LinearLayout photos = (LinearLayout) home.userCenterFragment.getView()
                .findViewById(R.id.usercenter_photo_layout);
        // With no photos, the layout holds a single TextView.
        waitFor(() -> photos.getChildCount() == 1 && photos.getChildAt(0) instanceof TextView);
        photos.performClick();
        Intent photoList = started(home, PhotoListActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(server.baseUrl() + "/files/1.jpg");
        // The result is delivered to HomeActivity, which must pass it on to the user centre
        // fragment under "args_photo_list".
        shadowOf(home).receiveResult(photoList, Activity.RESULT_OK, new Intent().putStringArrayListExtra("args_photo_list", urls));
        assertTrue(photos.getChildAt(0) instanceof ImageView);

        TextView badge = (TextView) home.findViewById(R.id.home_badge_view);
        assertEquals(View.GONE, badge.getVisibility());
        // The badge is expected to show 5, the sum of the last arguments of these two
        // conversations (2 and 3).
        ConversationTable.getInstance().saveConversation("t1", "hi", 10001, 1, 0, "Bob", 0, 2);
        ConversationTable.getInstance().saveConversation("t2", "yo", 10002, 1, 0, "Cid", 0, 3);
        // Posting HomeEvent makes the home screen recount unread messages from the table.
        EventBus.getDefault().post(new HomeEvent());
        waitFor(() -> "5".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void updateOfferedOnlyForAnotherVersion() throws Exception {
        Intent start = login(0);
        HomeActivity home = open(HomeActivity.class, start);
        // Same version as installed: no update dialog; the promo's date has passed: no promo, flag kept.
        assertNull(ShadowDialog.getLatestDialog());
        SharedPreferences prefs = home.getSharedPreferences("userinfo", 0);
        assertTrue(prefs.getBoolean("home_didi", true));

        // A version other than the installed one, with a one-byte payload, makes the next home
        // launch offer an update.
        server.setUpdate("2.0", "新版本说明", 0, new byte[] {1});
        open(HomeActivity.class, start);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void homeFragmentListsTabsAboutMeAndEntries() throws Exception {
        HomeActivity home = open(HomeActivity.class, login(11));
        HomeFragment fragment = homeFragment(home);
        GXListView list = fragment.listView;
        // Eleven users exist but the first page holds 10, and the newest, U10, comes first.
        waitFor(() -> fragment.firstList.size() == 10);
        assertEquals("U10", rowText(list, 0, R.id.home_itme_nickname));
        // The more bar shows because there are users beyond the first page.
        assertEquals(View.VISIBLE, fragment.moreBar.getVisibility());

        assertEquals("爱旅行", fragment.aboutMeView.getText().toString());
        fragment.getView().findViewById(R.id.home_tab_two_view).performClick();
        // The second tab's rows show remaining times instead of a time.
        assertEquals("剩余2次", rowText(list, 0, R.id.home_itme_time));
        fragment.getView().findViewById(R.id.home_tab_one_view).performClick();
        assertEquals(10, fragment.adapter.getCount());

        // The user added after login appears at the top only after a refresh.
        server.user(me).pulledBy.put(server.addUser("13700000000", "pw", "New"), 1);
        pullDown(list);
        waitFor(() -> "New".equals(rowText(list, 0, R.id.home_itme_nickname)));
        // The header's progress bar is hidden again once the refresh completes.
        assertEquals(View.GONE, list.findViewById(R.id.head_progressBar).getVisibility());

        fragment.moreBar.performClick();
        started(home, HomeDisplayActivity.class);
        fragment.getView().findViewById(R.id.home_random_view).performClick();
        started(home, RandomRevealActivity.class);
        fragment.getView().findViewById(R.id.home_gain_view).performClick();
        started(home, GainSugarActivity.class);
        for (int id : new int[] {R.id.home_newer_view, R.id.home_fellow_view, R.id.home_around_view}) {
            fragment.getView().findViewById(id).performClick();
            // Each entry passes its view tag as the "type" extra of NewPeopleActivity.
            assertEquals(fragment.getView().findViewById(id).getTag(),
                    started(home, NewPeopleActivity.class).getStringExtra("type"));
        }

        fragment.getView().findViewById(R.id.home_aboutme_view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The about-me dialog's content view is its EditText.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("喜欢爬山");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The text is saved to the server's FAboutMe field and shown in both the home fragment and
        // the user centre.
        waitFor(() -> "喜欢爬山".equals(server.user(me).ext.get("FAboutMe")));
        assertEquals("喜欢爬山", fragment.aboutMeView.getText().toString());
        TextView centre = (TextView) home.userCenterFragment.getView().findViewById(R.id.user_aboutMe_view);
        waitFor(() -> "喜欢爬山".equals(centre.getText().toString()));
    }

    @Test
    public void aboutMeLimitIs280WidthUnits() throws Exception {
        HomeActivity home = open(HomeActivity.class, login(0));
        homeFragment(home).getView().findViewById(R.id.home_aboutme_view).performClick();
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // 280 'a' characters, which is exactly at the limit.
        String ascii = new String(new char[280]).replace('\0', 'a');
        input.setText(ascii);
        assertEquals(280, input.getText().length());
        assertNull(ShadowToast.getLatestToast());
        // One more character is refused: the text reverts to the 280 characters and a toast is
        // shown.
        input.setText(ascii + "b");
        assertEquals(ascii, input.getText().toString());
        assertEquals("输入文字不能超过140个字", ShadowToast.getTextOfLatestToast());
        String han = new String(new char[141]).replace('\0', '爱');
        // Each Han character counts as 2 units, so 141 of them (282 units) are cut to 140 (280
        // units). Since all the characters are alike, this checks only the length.
        input.setText(han);
        assertEquals(han.substring(1), input.getText().toString());
    }

    @Test
    public void displayListPagesToTheLastAndOpensTheTappedUser() throws Exception {
        Intent start = login(25);
        HomeDisplayActivity display = open(HomeDisplayActivity.class, screen(start, HomeDisplayActivity.class));
        GXListView list = display.listFragment.getRefreshListView();
        // The screen continues after the home page's first page: rows 11-20 first.
        waitFor(() -> display.adapter.getCount() == 10);
        assertEquals("U14", rowText(list, 0, R.id.home_itme_nickname));
        scrollToEnd(list);
        // The second page adds U4 to U0, making 15 rows with U0 at row 14.
        waitFor(() -> display.adapter.getCount() == 15);
        assertEquals("U0", rowText(list, 14, R.id.home_itme_nickname));
        // After the last page, loading more is switched off.
        assertFalse(loadsMore(list));
        pullDown(list);
        // A refresh goes back to the first 10 rows and switches loading more on again.
        waitFor(() -> display.adapter.getCount() == 10);
        assertTrue(loadsMore(list));

        // Row 1 is U13, whose phone is 13800001013, and its uid and name travel as extras.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent user = started(display, UserCenterOtherActivity.class);
        assertEquals(server.userByPhone("13800001013").uid, user.getIntExtra("args_uid", 0));
        assertEquals("U13", user.getStringExtra("args_name"));
    }

    @Test
    public void randomRevealFollowsServerAndSession() throws Exception {
        Intent start = login(2);
        RandomRevealActivity first = open(RandomRevealActivity.class, screen(start, RandomRevealActivity.class));
        // Two instances of the screen, both of which must show the new counts after a reveal in
        // the first.
        RandomRevealActivity other = open(RandomRevealActivity.class, screen(start, RandomRevealActivity.class));
        // The remaining count starts at 3.
        assertEquals("3", ((TextView) first.findViewById(R.id.random_less_view)).getText().toString());
        first.findViewById(R.id.random_view).performClick();
        waitFor(() -> "展示成功".equals(ShadowToast.getTextOfLatestToast()));
        ApiServer.User meOnServer = server.user(me);
        // The server records one reveal, and the session's remaining count drops to 2.
        assertEquals(1, meOnServer.has_pulledtimes);
        for (RandomRevealActivity a : new RandomRevealActivity[] {first, other}) {
            assertEquals("1", ((TextView) a.findViewById(R.id.random_has_view)).getText().toString());
            assertEquals("2", ((TextView) a.findViewById(R.id.random_less_view)).getText().toString());
        }
        assertEquals(2, UserSession.getInstance().getLessPulledTimes());
    }

    @Test
    public void newPeoplePagesTogglesLocationAndOpensTheTappedUser() throws Exception {
        Intent start = login(0);
        for (int i = 0; i < 12; i++) {
            ApiServer.User u = server.user(server.addUser("1360000" + (1000 + i), "pw", "N" + i));
            u.ext.put("FBornProvinceID", "广东");
            // All twelve users share one province, and only the first four (i < 4) share the same
            // city.
            u.ext.put("FBornCityID", i < 4 ? "广州" : "深圳");
        }
        Intent newer = screen(start, NewPeopleActivity.class).putExtra("type", "newer");
        NewPeopleActivity people = open(NewPeopleActivity.class, newer);
        GXListView list = people.listFragment.getRefreshListView();
        waitFor(() -> people.adapter.getCount() == 10);
        // The newest user, N11, comes first; the next page adds the last two; row 2 is N9.
        assertEquals("N11", rowText(list, 0, R.id.text_name));
        scrollToEnd(list);
        waitFor(() -> people.adapter.getCount() == 12);
        assertFalse(loadsMore(list));
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        assertEquals("N9", started(people, UserCenterOtherActivity.class).getStringExtra("args_name"));

        // The fellow screen filters by these session values, first by province.
        UserSession.getInstance().setProvince("广东");
        UserSession.getInstance().setCity("广州");
        NewPeopleActivity fellow = open(NewPeopleActivity.class, new Intent(newer).putExtra("type", "fellow"));
        waitFor(() -> fellow.adapter.getCount() == 10 && fellow.locationButton.isEnabled());
        assertEquals("广东", fellow.locationButton.getText().toString());
        // The click switches the filter to the city and reloads, which leaves the four users from
        // that city.
        fellow.locationButton.performClick();
        assertEquals("广州", fellow.locationButton.getText().toString());
        waitFor(() -> fellow.adapter.getCount() == 4 && fellow.locationButton.isEnabled());
    }

    @Test
    public void gainSugarShowsInviteAndHandlesUnavailableShares() throws Exception {
        Intent start = login(1);
        // Marking this user as invited by me should make the screen show one invitee.
        server.userByPhone("13800001000").invitedBy = me;
        GainSugarActivity gain = open(GainSugarActivity.class, screen(start, GainSugarActivity.class));
        waitFor(() -> "1人".equals(((TextView) gain.findViewById(R.id.gain_invite)).getText().toString()));
        assertEquals(server.user(me).inviteCode,
                ((TextView) gain.findViewById(R.id.gain_invite_code)).getText().toString());
        // No sharing app is installed, so each button ends in a toast; the third one is posted
        // later, hence the waitFor.
        gain.findViewById(R.id.share_weixin).performClick();
        assertEquals("请安装微信!", ShadowToast.getTextOfLatestToast());
        gain.findViewById(R.id.share_sina).performClick();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        gain.findViewById(R.id.share_qzone).performClick();
        waitFor(() -> "QQ不可用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
