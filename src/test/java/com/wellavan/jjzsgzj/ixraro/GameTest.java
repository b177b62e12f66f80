package com.wellavan.jjzsgzj.ixraro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Robolectric starts GameApplication from the manifest before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        // Bugly hands a crash on to the default handler it found at its first init, and ends the process when there was none
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        }
    }

    /** Runs what the SDK and the views posted on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All that was logged in this test, a line an entry. */
    protected static String logs() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
