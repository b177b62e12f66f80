package com.wellavan.jjzsgzj.ixraro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric is the host. It creates GameApplication and MainActivity from the manifest,
 * then does the page's and the platform's part, one input line at a time (standard input, or the
 * file named by -Dinput): "BridgeMethod [argument]" calls the FJWLSDK bridge object, "plugin Name
 * method argument" calls currencyReqMet on that loaded plugin. Each line's return value is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Object bridge = shadowOf((android.webkit.WebView) controller.get().mX5WebView.getView()).getJavascriptInterface("FJWLSDK");
        String input = System.getProperty("input");
        BufferedReader reader = new BufferedReader(input == null ? new InputStreamReader(System.in) : new FileReader(input));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] words = line.trim().split(" ", line.startsWith("plugin ") ? 4 : 2);
            Object result = null;
            if (words[0].isEmpty()) {
                continue;
            } else if (words[0].equals("plugin")) {
                PluginDispatcher.getSingleton(controller.get()).getPlugin(words[1]).currencyReqMet(words[2], words.length > 3 ? words[3] : "");
            } else {
                for (Method method : bridge.getClass().getMethods()) {
                    if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                        method.setAccessible(true);
                        result = method.invoke(bridge, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (result != null) {
                System.out.println(result);
            }
        }
        controller.pause().stop().destroy();
    }
}
