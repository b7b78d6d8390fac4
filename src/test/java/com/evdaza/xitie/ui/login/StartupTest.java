/*
 * Checks where the splash screen sends the app at launch. With no saved account it opens login; a
 * valid saved account logs in automatically and opens HomeActivity. An unfinished profile opens
 * PersonalInfoActivity, and a wrong saved password falls back to login. Accounts are saved through
 * LogoActivity.saveCredentials, and each helper lets the splash's 1.5 s delay run out before
 * reading the started intent.
 */
package com.evdaza.xitie.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.XiTieApplication;
import com.evdaza.xitie.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartupTest extends ServerTestCase {

    private LogoActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evdaza.xitie");
        return Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
    }

    private Intent startedAfterSplash(LogoActivity logo) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so each launch's target is read once.
        return shadowOf(logo).getNextStartedActivity();
    }

    /** Saves an account as a login does, from a LogoActivity whose own start is then let run out. */
    private void saveAccount(String phone, String password) throws Exception {
        LogoActivity logo = launch();
        logo.saveCredentials(phone, password);
        // The throwaway splash still starts its own screen. Draining it here keeps it from being
        // mistaken for the next launch's result.
        startedAfterSplash(logo);
    }

    @Test
    public void withoutSavedAccountOpensLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XiTieApplication);
        // The application object has created the session before any activity runs.
        assertNotNull(XiTieApplication.getInstance().getSession());
        LogoActivity logo = launch();
        assertNotNull(logo.findViewById(R.id.screen_image_view));
        Intent next = startedAfterSplash(logo);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInAndOpensHome() throws Exception {
        int uid = server.addUser("13800000001", "secret1", "Alice");
        saveAccount("13800000001", "secret1");

        Intent next = startedAfterSplash(launch());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uid, UserSession.getInstance().getUid());
        // A non-empty ticket shows the automatic login reached the server.
        assertTrue(UserSession.getInstance().getTicket().length() > 0);
    }

    @Test
    public void unfinishedProfileOpensWizardAndWrongPasswordOpensLogin() throws Exception {
        // A null nickname leaves the profile unfinished.
        server.addUser("13800000002", "secret2", null);
        saveAccount("13800000002", "secret2");
        Intent next = startedAfterSplash(launch());
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());

        // Overwrites the saved password, so the next launch's login fails and falls back to the
        // login screen.
        saveAccount("13800000002", "wrong");
        next = startedAfterSplash(launch());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
