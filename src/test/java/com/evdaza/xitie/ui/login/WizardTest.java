/*
 * Walks the four-step profile wizard in PersonalInfoActivity as a newly registered user with an
 * empty profile, reached through an automatic login from LogoActivity. Each step is a fragment
 * found by tag. Helpers tap a row, fill or turn the dialog it opens, and confirm with the positive
 * button; the action-bar next item then moves on. The finished profile, extended fields and mate
 * conditions are read back from the test server, together with the invitation-code dialog that
 * ends the wizard. Static state such as AppConfig.loggedIn and the image loader is reset around
 * each test.
 */
package com.evdaza.xitie.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.service.CityData;
import com.evdaza.xitie.ui.home.HomeActivity;
import com.evdaza.xitie.widget.GXPortrait;
import com.evdaza.xitie.widget.HeaderItemView;
import com.evdaza.xitie.widget.wheel.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.strong.photo.PhotoInterceptActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.ApiServer;

public class WizardTest extends ServerTestCase {
    /**
     * Set by openWizard and replaced when a test rebuilds the activity; every step helper acts on
     * it.
     */
    private PersonalInfoActivity wizard;
    /**
     * Server id of the wizard's user, used to read the stored profile back.
     */
    private int uid;

    @After
    public void stopImages() {
        // Tears down the image loader singleton so a test does not inherit the previous one's
        // configuration and cache.
        ImageLoader.getInstance().destroy();
    }

    /** A registered user with an empty profile logs in (saved account) and is sent to the wizard. */
    private void openWizard(int wantMarry) throws Exception {
        uid = server.addUser("13900000009", "secret9", null);
        // wantmarry decides how the step-four expectation row is worded; tests pass 1 or 2.
        server.user(uid).wantmarry = wantMarry;
        // Cleared so the later check that finishing the wizard sets it cannot pass on an earlier
        // test's value.
        AppConfig.loggedIn = false;
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evdaza.xitie");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
        logo.saveCredentials("13900000009", "secret9");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        wizard = Robolectric.buildActivity(PersonalInfoActivity.class, next).setup().get();
    }

    private String title() {
        // The title sits in the custom action-bar view and changes per step, so it shows which
        // step is current.
        return ((HeaderItemView) wizard.getSupportActionBar().getCustomView()).getTitleView().getText().toString();
    }

    private void next() {
        // Clicks the next-step menu item and idles, so validation toasts and fragment switches
        // have already run.
        shadowOf(wizard).clickMenuItem(R.id.actionbar_next_step);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(String tag, int id) {
        // Fragments are looked up by tag on every call, so a view is found only while its step's
        // fragment exists and has a view.
        return wizard.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private String text(String tag, int id) {
        return ((TextView) view(tag, id)).getText().toString();
    }

    private void tap(String tag, int id) {
        view(tag, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // A depth-first walk that collects every view of the given type, the root included, in
        // layout order; turn relies on that order to match wheels to arguments.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    private static <T extends View> List<T> inDialog(Class<T> type) {
        List<T> out = new ArrayList<T>();
        // Searches the most recently shown dialog, which after a tap is the one that tap opened.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, out);
        return out;
    }

    private void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the text dialog just opened and confirms. */
    private void type(String text) {
        inDialog(EditText.class).get(0).setText(text);
        ok();
    }

    /** Turns the wheels of the dialog just opened, in order, and confirms. */
    private void turn(int... items) {
        List<WheelView> wheels = inDialog(WheelView.class);
        // Wheels are set left to right; passing fewer items than there are wheels leaves the rest
        // unchanged.
        for (int i = 0; i < items.length; i++) wheels.get(i).setCurrentItem(items[i]);
        ok();
    }

    private void pickBirthday(int year, int month, int day) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        ok();
    }

    /** Picks a real image through the photo picker: album, then the crop screen, as their results come back. */
    private void pickAvatar() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A real 60 by 40 PNG file gives the crop screen an image to decode and save.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream os = new FileOutputStream(image);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();

        tap("PersonalDataFragment", R.id.register_avatar_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        ShadowActivity.IntentForResult album = shadowOf(wizard).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(image.getPath());
        // The album result carries the chosen paths under photo_lists, and the wizard answers by
        // starting the crop screen for a result.
        shadowOf(wizard).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_lists", chosen));
        ShadowActivity.IntentForResult crop = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(PhotoInterceptActivity.class.getName(), crop.intent.getComponent().getClassName());
        PhotoInterceptActivity cropper = Robolectric.buildActivity(PhotoInterceptActivity.class, crop.intent).setup().get();
        shadowOf(cropper).clickMenuItem(1);
        // The result code and intent the cropper set on the menu click are handed back to the
        // wizard as its activity result.
        shadowOf(wizard).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        PerfectDataFragment f = (PerfectDataFragment) wizard.getSupportFragmentManager().findFragmentByTag("PersonalDataFragment");
        // The cropped avatar is saved asynchronously, so the test waits for the fragment to report
        // its path.
        waitFor(() -> f.getAvatarPath() != null);
        while (shadowOf(wizard).getNextStartedActivity() != null) ;
        assertTrue(new File(f.getAvatarPath()).length() > 0);
        assertEquals("file://" + f.getAvatarPath(), ((GXPortrait) view("PersonalDataFragment", R.id.register_avatar_view)).getUrl());
    }

    private void step1() throws Exception {
        pickAvatar();
        step1Fields();
    }

    private void step1Fields() {
        String s = "PersonalDataFragment";
        tap(s, R.id.register_nickname_layout);
        type("小明同学");
        tap(s, R.id.register_woman_radio);
        tap(s, R.id.register_birthday_layout);
        pickBirthday(1990, 4, 20);
        tap(s, R.id.register_stature_layout);
        // Stature wheel index 20 is shown as 170 CM and stored on the server as FHeight 170.
        turn(20);
        tap(s, R.id.register_address_layout);
        // 广东 深圳 福田区, then the province turns to 浙江: city and district start again from its first
        inDialog(WheelView.class).get(0).setCurrentItem(1);
        turn(0, 1, 1);
        // No tap comes in between, so this acts on the address dialog that was just confirmed.
        // After the second confirm the shown address is 浙江杭州西湖区.
        inDialog(WheelView.class).get(0).setCurrentItem(2);
        ok();
        tap(s, R.id.register_hometown_layout);
        // Hometown wheels at 3, 1 and 1 give 四川绵阳游仙区; only the city 绵阳 reaches the server, as
        // FBornCityID.
        turn(3, 1, 1);
        assertEquals("小明同学", text(s, R.id.register_nickname_view));
        assertEquals("1990-05-20", text(s, R.id.register_birthday_view));
        assertEquals("170 CM", text(s, R.id.register_stature_view));
        assertEquals("浙江杭州西湖区", text(s, R.id.register_address_view));
        assertEquals("四川绵阳游仙区", text(s, R.id.register_hometown_view));
        next();
    }

    private void step2() {
        String s = "MoreDataFragment";
        tap(s, R.id.register_work_layout);
        type("java开发");
        tap(s, R.id.register_age_limit_layout);
        // Each row maps wheel index to stored code in its own way. Years index 3 is stored as
        // FWorkYears 3 and income index 2 as FYearIncome 2, while index 1 on the last three rows
        // is stored as 2.
        turn(3);
        tap(s, R.id.register_income_layout);
        turn(2);
        tap(s, R.id.register_amativeness_layout);
        turn(1);
        tap(s, R.id.register_marriage_layout);
        turn(1);
        tap(s, R.id.register_offspring_layout);
        turn(1);
        assertEquals("java开发", text(s, R.id.register_work_view));
        assertEquals("5-10年", text(s, R.id.register_age_limit_view));
        assertEquals("10-20万", text(s, R.id.register_income_view));
        assertEquals("不接受", text(s, R.id.register_amativeness_view));
        assertEquals("离异", text(s, R.id.register_marriage_view));
        assertEquals("有孩子", text(s, R.id.register_offspring_view));
        next();
    }

    private void step3() {
        String s = "SpouseConditionFragment";
        tap(s, R.id.register_spouse_age_layout);
        // Age wheels at 4 and 12 read 22 and 30; stature wheels at 10 and 30 read 160 and 180 CM.
        turn(4, 12);
        tap(s, R.id.register_spouse_stature_layout);
        turn(10, 30);
        tap(s, R.id.register_spouse_hometown_layout);
        // Spouse hometown picks only a province; the city is stored as 不限.
        turn(2);
        tap(s, R.id.register_spouse_dissociaton_layout);
        turn(1);
        assertEquals("22岁~30岁", text(s, R.id.register_spouse_age_view));
        assertEquals("160CM~180CM", text(s, R.id.register_spouse_stature_view));
        assertEquals("广东", text(s, R.id.register_spouse_hometown_view));
        assertEquals("不接受", text(s, R.id.register_spouse_dissociaton_view));
        next();
    }

    private void step4() {
        String s = "SpeakHeartFragment";
        tap(s, R.id.register_aboutme);
        type("喜欢旅行和读书");
        tap(s, R.id.register_expectation);
        type("相互理解");
        assertEquals("喜欢旅行和读书", text(s, R.id.register_aboutme));
        assertEquals("相互理解", text(s, R.id.register_expectation));
    }

    /** Finishes the wizard and waits for the invitation dialog; returns its code field. */
    private EditText finish() throws Exception {
        next();
        // Finishing shows the invitation dialog asynchronously; the presence of
        // register_enter_view marks that the dialog is up.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.register_enter_view) != null);
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.register_code_view);
    }

    private void enterCode(EditText field, String code) {
        field.setText(code);
        // No idle follows, so callers wait on a toast or a started activity for the outcome.
        ShadowDialog.getLatestDialog().findViewById(R.id.register_enter_view).performClick();
    }

    private Intent home() throws Exception {
        waitFor(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        return shadowOf(wizard).getNextStartedActivity();
    }

    @Test
    public void stepFourWordsTheExpectationByMarriage() throws Exception {
        openWizard(2);
        step1();
        step2();
        step3();
        String s = "SpeakHeartFragment";
        // With wantmarry 2, the expectation row uses the marriage wording in its hint, its
        // empty-field toast and its dialog title.
        assertEquals("对婚姻的期望...", text(s, R.id.register_expectation_view));
        tap(s, R.id.register_aboutme);
        type("喜欢旅行和读书");
        next();
        assertEquals("对婚姻的期望不能为空", ShadowToast.getTextOfLatestToast());
        tap(s, R.id.register_expectation);
        assertEquals("请输入对婚姻的期望", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        type("相互理解");
        assertEquals("喜欢旅行和读书", text(s, R.id.register_aboutme));
        assertEquals("相互理解", text(s, R.id.register_expectation));
    }

    @Test
    public void fourStepsAndBackThenFinishStoresProfileAndMateAndInvitationLogsIn() throws Exception {
        int inviter = server.addUser("13900000001", "pw0001", "Bob");
        openWizard(1);
        step1();
        step2();
        step3();
        assertEquals("说说心里话", title());
        // back returns to the previous step with its values kept
        wizard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("择偶条件", title());
        assertEquals("22岁~30岁", text("SpouseConditionFragment", R.id.register_spouse_age_view));
        next();
        step4();
        // The inviter's own invite code links the new user to Bob on the server.
        enterCode(finish(), server.user(inviter).inviteCode);

        assertEquals(HomeActivity.class.getName(), home().getComponent().getClassName());
        ApiServer.User me = server.user(uid);
        assertEquals(inviter, me.invitedBy);
        assertEquals("小明同学", me.username);
        assertEquals(2, me.sex);
        assertEquals("1990-05-20", me.birthday);
        assertEquals(0, me.status);
        assertTrue(me.avatar_url.length() > 0);
        Map<String, Object> ext = me.ext;
        assertEquals(170, ext.get("FHeight"));
        assertEquals("浙江", ext.get("FliveProvinceID"));
        assertEquals("西湖区", ext.get("FLiveTwonID"));
        assertEquals("绵阳", ext.get("FBornCityID"));
        assertEquals("java开发", ext.get("FJobList"));
        assertEquals(3, ext.get("FWorkYears"));
        assertEquals(2, ext.get("FYearIncome"));
        // Amativeness picked at index 1 (不接受) is stored as FDiffArea 2.
        assertEquals(2, ext.get("FDiffArea"));
        assertEquals(2, ext.get("FMarryStatus"));
        assertEquals(2, ext.get("FHaveChild"));
        assertEquals("喜欢旅行和读书", ext.get("FAboutMe"));
        assertEquals("相互理解", ext.get("FExpectation"));
        Map<String, Object> mate = me.mate;
        assertEquals(22, mate.get("FAgeMin"));
        assertEquals(30, mate.get("FAgeMax"));
        assertEquals(160, mate.get("FHeightMin"));
        assertEquals(180, mate.get("FHeightMax"));
        assertEquals("广东", mate.get("FBornProvinceID"));
        assertEquals("不限", mate.get("FBornCityID"));
        // The 不接受 choice at index 1 on the spouse step is likewise stored as 2.
        assertEquals(2, mate.get("FAcceptLY"));
        // the invitation coins reach the session through polling
        waitFor(() -> UserSession.getInstance().getActiveCoin() == me.active_coin);
        // Reaching home after the wizard marks the app as logged in.
        assertTrue(AppConfig.loggedIn);
    }

    @Test
    public void invitationRefusesAWrongCodeAndAnEmptyOneSkips() throws Exception {
        openWizard(1);
        step1();
        step2();
        step3();
        step4();
        EditText code = finish();
        // An unknown code keeps the dialog up with a toast and starts nothing, so the user can
        // retry or skip.
        enterCode(code, "NOSUCH");
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wizard).peekNextStartedActivity());
        // A code of only whitespace counts as skipping: home opens and no inviter is recorded.
        enterCode(code, "  ");
        assertEquals(HomeActivity.class.getName(), home().getComponent().getClassName());
        assertEquals(0, server.user(uid).invitedBy);
    }

    @Test
    public void wizardStartedInANewProcessHasItsPlaces() throws Exception {
        openWizard(1);
        // Clearing CityData's static instance by reflection makes the rebuilt activity load the
        // place lists itself.
        Field data = CityData.class.getDeclaredField("instance");
        data.setAccessible(true);
        data.set(null, null); // as in a new process that Android starts at this screen
        wizard = Robolectric.buildActivity(PersonalInfoActivity.class, wizard.getIntent()).setup().get();
        tap("PersonalDataFragment", R.id.register_address_layout);
        // Confirming untouched wheels picks the first entries, 北京东城区, which shows the lists were
        // loaded.
        ok();
        assertEquals("北京东城区", text("PersonalDataFragment", R.id.register_address_view));
    }

    @Test
    public void incompleteOrInvalidStepsAreRefused() throws Exception {
        openWizard(1);
        String s = "PersonalDataFragment";
        pickAvatar();
        // The avatar alone is not enough; a missing nickname keeps the wizard on step one.
        next();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("个人信息", title());
        // a birthday after today is held at today
        tap(s, R.id.register_birthday_layout);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.YEAR, 1);
        // A birthday a year ahead is clamped to today's date, formatted yyyy-MM-dd.
        pickBirthday(later.get(Calendar.YEAR), 0, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(s, R.id.register_birthday_view));
        step1Fields();

        // Both abc and java-dev are refused with the same toast, and the wizard stays on step two.
        for (String work : new String[] {"abc", "java-dev"}) {
            tap("MoreDataFragment", R.id.register_work_layout);
            type(work);
            next();
            assertEquals("工作长度应为2-5个字,不允许特殊字符", ShadowToast.getTextOfLatestToast());
            assertEquals("更多资料", title());
        }
        step2();

        // a reversed age range is put in order
        tap("SpouseConditionFragment", R.id.register_spouse_age_layout);
        // A minimum wheel at 12 and a maximum at 4 are swapped into 22岁~30岁, and the session's
        // minimum age becomes 22.
        turn(12, 4);
        assertEquals("22岁~30岁", text("SpouseConditionFragment", R.id.register_spouse_age_view));
        assertEquals(22, UserSession.getInstance().getMinAge());
        next();
        // Age alone does not pass step three; the missing stature is reported next.
        assertEquals("请选择身高", ShadowToast.getTextOfLatestToast());
        assertEquals("择偶条件", title());
    }
}
