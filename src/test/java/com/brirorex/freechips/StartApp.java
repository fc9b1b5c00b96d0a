/*
 * Runs the app's start path under Robolectric. It gives the device an ANDROID_ID, builds and
 * resumes MainActivity, then polls for up to 15 seconds until a log appears under either success
 * tag, idling the main looper every 50 ms so the web service's posted reply gets handled.
 * Afterwards it prints every log line and the number of chips loaded; it asserts nothing, so it
 * passes even when no reply arrived in time.
 */
package com.brirorex.freechips;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README), not a test: Robolectric hosts the app as its manifest declares it. MyApp is
 * created, MainActivity is launched and resumed, the main looper runs until the chips reply from
 * BuildConfig.SERVER_URL is in, and the app's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // The host's part: a phone has an ANDROID_ID, which Robolectric leaves unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 15000;
        while (ShadowLog.getLogsForTag("responseSuccess").isEmpty()
                && ShadowLog.getLogsForTag("responseSuccessf").isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            System.out.println("log " + log.tag + ": " + log.msg);
        }
        System.out.println("Home screen up, " + MainActivity.chips.size() + " chips loaded");
    }
}
