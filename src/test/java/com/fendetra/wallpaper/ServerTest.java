/*
 * Base class for tests that need the local Backendless server, which is started before each test
 * (the server itself starts only once), plus a polling wait helper.
 */
package com.fendetra.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backendless.BackendlessServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;

public abstract class ServerTest {
    @Before
    public void startServer() throws Exception {
        BackendlessServer.start();
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Polls up to 1000 times, sleeping 10 ms for worker threads and advancing the paused main
        // looper 20 ms so posted callbacks run. That gives about 10 s of real time before the
        // final assertion fails.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }
}
