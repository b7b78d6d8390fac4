/*
 * Base for tests that talk to a local ApiServer over HTTP. Before each test it starts a server and
 * stores the server's base URL in the system property xitie.api.url, and after each test it stops
 * the server. waitFor pumps the paused main looper until a condition holds.
 */
package com.evdaza.xitie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.ApiServer;

/** Starts the API server stand-in on this machine (localhost) and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected ApiServer server;

    @Before
    public void startServer() {
        // Port 0 lets the operating system choose a free port, so parallel or repeated runs do not
        // collide.
        server = ApiServer.start(0);
        System.setProperty("xitie.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s. A final check after the loop turns a timeout into an assertion
        // failure with a message.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Sleeping 20 ms gives HTTP threads time to post their results before the next idle.
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
