/*
 * Gives each test a fresh catalogue server, proxy properties pointing at it and a set-up
 * JamActivity. Afterward it stops the server, clears the properties and resets the shared player
 * and requester. The helpers poll the main looper until a condition holds, click the toolbar's up
 * arrow, and run a query action until the song list is replaced.
 */
package com.almero.downloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.player.PlayerView;
import com.search.XmlRequester;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches JamActivity as the host does, with the ccMixter stand-in serving through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class JamTest {
    HttpServer server;
    ActivityController<JamActivity> controller;
    JamActivity activity;

    @Before
    public void launch() throws Exception {
        server = ccmixter.CcMixterServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        controller = Robolectric.buildActivity(JamActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // the shared player and requester outlive an activity, but not a test's application
        PlayerView.release();
        XmlRequester.reset();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 5 s of wall time, idling the main looper each pass so
        // replies posted from server threads get handled.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        // One last check at the deadline makes a timeout fail with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks the toolbar's up arrow. */
    static void up(JamActivity activity) {
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            View child = activity.toolbar.getChildAt(i);
            // The up arrow is the image button whose drawable is the navigation icon object
            // itself.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == activity.toolbar.getNavigationIcon()) child.performClick();
        }
    }

    /** Runs a user action that sends a query and waits until its reply has been handled. */
    void query(Runnable action) throws InterruptedException {
        List<?> before = activity.app.songs;
        action.run();
        // Identity compare: the wait ends only when songs is replaced, not when the list changes
        // in place.
        waitFor(() -> activity.app.songs != before);
    }
}
