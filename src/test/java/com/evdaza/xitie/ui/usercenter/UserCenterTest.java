package com.evdaza.xitie.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.ApiServer;

public class UserCenterTest extends ServerTestCase {

    private int me;

    @After
    public void stopImages() {
        ImageLoader.getInstance().destroy();
    }

    private void login() throws Exception {
        me = server.addUser("13900000001", "pw1", "Me");
        LoggedIn.start(this, "13900000001", "pw1");
    }

    /** A profile as a portrait opens it; waits for user/userinfo. */
    private UserCenterFragment open(int uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterOtherActivity.class)
                .putExtra("args_uid", uid).putExtra("args_name", "x");
        UserCenterOtherActivity a = Robolectric.buildActivity(UserCenterOtherActivity.class, intent).setup().get();
        UserCenterFragment f = (UserCenterFragment) a.getSupportFragmentManager().findFragmentByTag("UserCenterFragment" + uid);
        waitFor(() -> f.userInfo != null);
        return f;
    }

    /** One's own profile: page 2 of Home. */
    private UserCenterFragment own() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.homeviewpager);
        UserCenterFragment f = (UserCenterFragment) pager.getAdapter().instantiateItem(pager, 2);
        waitFor(() -> f.userInfo != null);
        return f;
    }

    private static String text(UserCenterFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static boolean shown(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static void collect(View v, Class<?> type, List<View> into) {
        if (type.isInstance(v)) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
        }
    }

    /** Taps an edit row; returns the views of the given type in the dialog it opens. */
    private static List<View> edit(UserCenterFragment f, int id, Class<?> type) {
        f.getView().findViewById(id).performClick();
        List<View> views = new ArrayList<View>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), type, views);
        return views;
    }

    private static void wheels(UserCenterFragment f, int id, int... items) {
        List<View> w = edit(f, id, WheelView.class);
        for (int i = 0; i < items.length; i++) ((WheelView) w.get(i)).setCurrentItem(items[i]);
        ok();
    }

    private static void type(UserCenterFragment f, int id, String text) {
        ((EditText) edit(f, id, EditText.class).get(0)).setText(text);
        ok();
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private void addPhotos(int uid, int n) throws Exception {
        Field f = ApiServer.class.getDeclaredField("photos");
        f.setAccessible(true);
        Map<Integer, ApiServer.Photo> photos = (Map<Integer, ApiServer.Photo>) f.get(server);
        for (int i = 0; i < n; i++) {
            ApiServer.Photo p = new ApiServer.Photo();
            p.photo_id = 100 + photos.size();
            p.uid = uid;
            p.purl = server.baseUrl() + "/files/" + p.photo_id + ".jpg";
            photos.put(p.photo_id, p);
        }
    }

    @Test
    public void profileShowsStoredDataAndTabsStayInStep() throws Exception {
        login();
        int bob = server.addUser("13800000002", "pw", "Bob");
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
        addPhotos(bob, 5);
        RuntimeEnvironment.setQualifiers("+h200dp");
        UserCenterFragment f = open(bob);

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
        assertEquals("还没有上传任何照片", ((TextView) ((LinearLayout) open(me).getView()
                .findViewById(R.id.usercenter_photo_layout)).getChildAt(0)).getText().toString());

        View basic = f.getView().findViewById(R.id.user_age_view);
        View detail = f.getView().findViewById(R.id.user_work_view);
        View spouse = f.getView().findViewById(R.id.user_age_scope_view);
        AnimTabsView1 inList = (AnimTabsView1) f.listView.getAdapter().getView(1, null, f.listView);
        inList.getChildAt(1).performClick();
        assertTrue(f.tabsView.getChildAt(1).isSelected());
        assertTrue(shown(detail));
        assertFalse(shown(basic));
        f.tabsView.getChildAt(2).performClick();
        assertTrue(inList.getChildAt(2).isSelected());
        assertTrue(shown(spouse));
        assertFalse(shown(detail));

        assertEquals(View.GONE, f.tabsView.getVisibility());
        f.listView.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("DBG after h=" + f.listView.getHeight() + " first=" + f.listView.getFirstVisiblePosition() + " n=" + f.listView.getChildCount()+ " c0=" + f.listView.getChildAt(0).getHeight()+ " top=" + f.listView.getChildAt(0).getTop()+ " c1=" + f.listView.getChildAt(1).getHeight() + " inTouch=" + f.listView.isInTouchMode());
        assertEquals(View.VISIBLE, f.tabsView.getVisibility());
        f.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, f.tabsView.getVisibility());
    }
}
