/*
 * Checks that isInternetIsHere, aimed at a local port with no listener, returns false after
 * waiting at least its 3000 ms timeout and less than 250 ms beyond it.
 */
package pririfen.mobile.service.internetTools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The internet probe waits for its answer no longer than the timeout that it is given. */
@RunWith(RobolectricTestRunner.class)
public class InternetCheckerTest {

    @Test
    public void aProbeWithNoAnswerEndsWithinItsTimeout() throws Exception {
        int closedPort;
        // Port 0 gets a free port, and the try closes the socket before the probe, so nothing
        // listens there.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        InternetChecker checker = new InternetChecker("http://127.0.0.1:" + closedPort + "/robots_android_26_0.txt");
        long start = SystemClock.uptimeMillis();
        assertFalse(checker.isInternetIsHere(3000));
        long waited = SystemClock.uptimeMillis() - start;
        assertTrue("waited " + waited + " ms", waited >= 3000 && waited < 3250);
    }
}
