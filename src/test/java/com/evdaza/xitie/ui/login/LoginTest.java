/*
 * Drives the login screen end to end under Robolectric against the test server from
 * ServerTestCase. Each test seeds users on the server, launches the app through LogoActivity, and
 * fills the login, register and find-password dialogs as a user would. Helpers click, idle the
 * main looper so posted work runs, then wait for a toast, a started activity or a server change,
 * because replies arrive asynchronously. Results are checked both in the app (UserSession, shared
 * preferences, the conversation provider) and on the server.
 */
package com.evdaza.xitie.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.service.CipherUtils;
import com.evdaza.xitie.ui.home.HomeActivity;
import com.evdaza.xitie.ui.usercenter.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

public class LoginTest extends ServerTestCase {
    private static final String PHONE = "13800000011";
    /**
     * Set by openLogin; form, logIn and next(login) all read it, so every test calls openLogin
     * before touching the login screen.
     */
    private LoginActivity login;

    /** Starts the app as from the launcher and lets LogoActivity hand over to the login screen. */
    private void openLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.evdaza.xitie");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        // The intent LogoActivity started is replayed into a fresh LoginActivity, so the login
        // screen gets exactly the extras the splash put on it.
        login = Robolectric.buildActivity(LoginActivity.class, next(logo)).setup().get();
    }

    private Intent next(android.app.Activity a) throws Exception {
        // Advances looper time by 1.5 s so the splash's delayed hand-over can fire. peek waits
        // without consuming, while getNextStartedActivity removes the intent, so a later call sees
        // only newer starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private Dialog form(int button) {
        login.findViewById(button).performClick();
        // The forms open as dialogs; idling lets the dialog show before getLatestDialog returns
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static TextView view(Dialog d, int id) {
        return (TextView) d.findViewById(id);
    }

    private static void type(Dialog d, int id, String text) {
        view(d, id).setText(text);
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread. Network replies may still be
        // pending, which is why callers follow with toast or waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toast(String text) throws Exception {
        // Passes as soon as the most recent toast carries this text; older toasts are not
        // searched.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent logIn(String password) throws Exception {
        Dialog d = form(R.id.login_view);
        type(d, R.id.login_phone_number_view, PHONE);
        type(d, R.id.login_password_view, password);
        click(d, R.id.login_up_view);
        // Returns the activity the login reply started, HomeActivity on success; next() blocks
        // until one starts.
        return next(login);
    }

    @Test
    public void loginFillsSessionSavesPasswordAndPollsIntoUserDatabase() throws Exception {
        int uid = server.addUser(PHONE, "secret1", "Alice");
        // Bob's message to Alice waits on the server, so the poller started by the login has
        // exactly one conversation to store.
        server.postMessage(server.addUser("13900000000", "secret2", "Bob"), uid, 0, "你好");
        openLogin();

        assertEquals(HomeActivity.class.getName(), logIn("secret1").getComponent().getClassName());
        UserSession session = UserSession.getInstance();
        assertEquals(uid, session.getUid());
        assertEquals("Alice", session.getNickname());
        // The coin balance and remaining pull count are copied from the server's user record into
        // the session at login.
        assertEquals(server.user(uid).active_coin, session.getActiveCoin());
        assertEquals(server.user(uid).less_pulledtimes, session.getLessPulledTimes());
        String saved = login.getSharedPreferences("userinfo", 0).getString("password", "");
        // The password is kept in the userinfo preferences as Base64 of CipherUtils output, not as
        // plain text. Decoding and decrypting must give back the typed value.
        assertEquals("secret1", new String(CipherUtils.decrypt(new byte[24], Base64.decode(saved, 0))));

        // the poller, using the ticket, stores the waiting message in this user's database
        waitFor(() -> {
            // An unfiltered query counts every stored conversation; one row means Bob's message
            // arrived.
            try (Cursor c = login.getContentResolver().query(ConversationTable.conversationUri, null, null, null, null)) {
                return c != null && c.getCount() == 1;
            }
        });
        // Each user's database file is named from the uid plus _0.db. For example, uid 7 gives
        // 7_0.db, so its existence shows the provider wrote into this user's database.
        assertTrue(login.getDatabasePath(uid + "_0.db").exists());
    }

    @Test
    public void loginFormRefusesBadPhoneAndWrongPassword() throws Exception {
        server.addUser(PHONE, "secret1", "Alice");
        openLogin();
        Dialog d = form(R.id.login_view);
        type(d, R.id.login_password_view, "secret1");
        // The password is filled but the phone is left empty, so the missing-phone check refuses
        // before any login is tried.
        click(d, R.id.login_up_view);
        toast("请输入手机号码");
        // Eleven digits beginning with 12 is refused as a bad format, and the dialog stays open
        // for another try.
        type(d, R.id.login_phone_number_view, "12800000011");
        click(d, R.id.login_up_view);
        toast("输入的手机号码格式不正确");
        assertTrue(d.isShowing());

        type(d, R.id.login_phone_number_view, PHONE);
        type(d, R.id.login_password_view, "wrong12");
        click(d, R.id.login_up_view);
        toast("密码错误");
        assertTrue(d.isShowing());
        // Neither failure started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithSmsCodeOpensProfileWizard() throws Exception {
        openLogin();
        // Registration through this entry leaves wantmarry 2 on the server and hands it to the
        // wizard, both checked below.
        Dialog d = form(R.id.login_register_view1);
        type(d, R.id.register_phone_number_view, PHONE);
        TextView codeButton = view(d, R.id.register_achieve_code_view);
        codeButton.performClick();
        // The requested SMS code is filled into the code field automatically once the server
        // answers.
        waitFor(() -> view(d, R.id.register_code_view).length() > 0);
        assertEquals(server.smsCode(PHONE), view(d, R.id.register_code_view).getText().toString());
        assertFalse(codeButton.isEnabled());
        // While disabled, the button shows a countdown such as 59s. Idling 61 s of looper time
        // runs it out and re-enables the button.
        assertTrue(codeButton.getText().toString().matches("\\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeButton.isEnabled());

        type(d, R.id.register_password_view, "secret1");
        click(d, R.id.register_view);
        // On success the same dialog stays up and switches to its success layout, with a button to
        // complete the profile.
        waitFor(() -> view(d, R.id.register_perfect_view).getVisibility() == View.VISIBLE);
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.register_success_layout).getVisibility());
        assertEquals("secret1", server.userByPhone(PHONE).password);
        assertEquals(2, server.userByPhone(PHONE).wantmarry);

        click(d, R.id.register_perfect_view);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        // The wizard receives the registered wantmarry value as extra_love_status.
        assertEquals(2, next.getIntExtra("extra_love_status", 0));
    }

    @Test
    public void registerRefusesMissingOrWrongCodeAndRegisteredPhone() throws Exception {
        server.addUser("13900000000", "secret2", "Bob");
        openLogin();
        Dialog d = form(R.id.login_register_view);
        type(d, R.id.register_phone_number_view, PHONE);
        type(d, R.id.register_password_view, "secret1");
        click(d, R.id.register_view);
        // Phone and password are set but the code is empty, so the code check refuses first.
        toast("请输入验证码");
        type(d, R.id.register_code_view, "wrong");
        click(d, R.id.register_view);
        toast("验证码错误");
        assertTrue(d.isShowing());
        // Neither refusal created an account.
        assertNull(server.userByPhone(PHONE));

        type(d, R.id.register_phone_number_view, "13900000000");
        view(d, R.id.register_achieve_code_view).performClick();
        // A valid code is fetched for the already registered number, so the refusal comes from the
        // registered-phone check rather than the code check.
        waitFor(() -> server.smsCode("13900000000") != null);
        type(d, R.id.register_code_view, server.smsCode("13900000000"));
        click(d, R.id.register_view);
        toast("该手机号已注册");
        assertTrue(d.isShowing());
    }

    @Test
    public void findPasswordReplacesOldPassword() throws Exception {
        server.addUser(PHONE, "oldpass1", "Alice");
        openLogin();
        // The find-password dialog opens from the forgotten-password link inside the login dialog,
        // so it becomes the latest dialog.
        click(form(R.id.login_view), R.id.login_forget_psd_view);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.find_phone_number_view, PHONE);
        click(d, R.id.find_achieve_code_view);
        toast("验证码已发送");
        // The send-code button locks as soon as a code is sent, as it does on registration.
        assertFalse(view(d, R.id.find_achieve_code_view).isEnabled());
        type(d, R.id.find_code_view, server.smsCode(PHONE));
        type(d, R.id.find_password_view, "newpass1");
        click(d, R.id.find_psd_view);
        toast("密码修改成功");

        // A fresh login dialog shows that the old password is refused and the new one leads to
        // HomeActivity.
        Dialog f = form(R.id.login_view);
        type(f, R.id.login_phone_number_view, PHONE);
        type(f, R.id.login_password_view, "oldpass1");
        click(f, R.id.login_up_view);
        toast("密码错误");
        type(f, R.id.login_password_view, "newpass1");
        click(f, R.id.login_up_view);
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void logoutFromSettingsEndsSessionAndReturnsToLogin() throws Exception {
        server.addUser(PHONE, "secret1", "Alice");
        openLogin();
        logIn("secret1");
        // Kept so the test can check afterwards that the server no longer accepts it.
        String ticket = UserSession.getInstance().getTicket();

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(login, LogoActivity.class);
        task.topActivity = new ComponentName(login, SettingsActivity.class);
        // The shadow ActivityManager reports a single task rooted at LogoActivity with
        // SettingsActivity on top, so logout runs inside that task layout.
        shadowOf((ActivityManager) login.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_exit).performClick();
        // Confirms logout in the alert dialog; the settings screen finishes once logout completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);

        Intent back = shadowOf(settings).getNextStartedActivity();
        // Replaying the intent settings started into a new LogoActivity restarts the app from the
        // splash. The splash now opens login because no password is saved.
        LogoActivity root = Robolectric.buildActivity(LogoActivity.class, back).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserSession.getInstance().getTicket());
        SharedPreferences prefs = login.getSharedPreferences("userinfo", 0);
        assertEquals(PHONE, prefs.getString("username", null));
        // Logout keeps the phone number for the next login but removes the saved password.
        assertNull(prefs.getString("password", null));
        // The server's poll status route answers the old ticket with errno 2.
        assertTrue(post("poll/status", ticket).contains("\"errno\":2"));
    }

    private String post(String route, String ticket) throws Exception {
        // Route and ticket travel in the query string; the POST has no body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/index.php?r=" + route + "&ticket=" + ticket).openConnection();
        c.setRequestMethod("POST");
        // Reads the whole reply as UTF-8 text. getInputStream throws on an HTTP error status,
        // which fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
