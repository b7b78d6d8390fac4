/*
 * Logs a server user in by launching the app's launcher activity twice under Robolectric. The
 * first launch runs until it starts its next screen. Credentials are then stored through
 * BaseActivity's private saveCredentials, called by reflection, and a second launch uses them to
 * log in. Each launch gets 1.5 s of main-looper time before the test's waitFor polls for a started
 * activity.
 */
package com.evdaza.xitie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdaza.xitie.ui.login.LogoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

/** Logs a server user in as the app does at start: saved credentials, then LogoActivity's auto-login. */
public final class LoggedIn {

    /** Returns the intent LogoActivity starts after logging in (HomeActivity for a finished profile). */
    public static Intent start(ServerTestCase test, String phone, String password) throws Exception {
        LogoActivity logo = launch();
        // Taking the first launch's started intent here means that only the second launch's intent
        // is returned.
        next(test, logo);
        Method save = com.evdaza.xitie.ui.login.BaseActivity.class
                .getDeclaredMethod("saveCredentials", String.class, String.class);
        save.setAccessible(true);
        save.invoke(logo, phone, password);
        return next(test, launch());
    }

    private static LogoActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evdaza.xitie");
        return Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
    }

    private static Intent next(ServerTestCase test, LogoActivity logo) throws Exception {
        // Advances the paused looper's clock so that posts delayed up to 1.5 s run, then waits for
        // the login's HTTP answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        test.waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
        // Peek only checks that an intent exists; get removes the intent from the shadow's queue
        // and returns it.
        return shadowOf(logo).getNextStartedActivity();
    }
}
