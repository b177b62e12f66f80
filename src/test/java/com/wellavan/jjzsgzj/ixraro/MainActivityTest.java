package com.wellavan.jjzsgzj.ixraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.wellavan.plugs.JsInterface;
import com.wellavan.sdk.SDKConfig;
import com.wellavan.sdk.SDKMgs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The app as Android starts it from the manifest; the page's part is done through the FJWLSDK bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private ShadowWebView webView;
    private JsInterface bridge;

    @Before
    public void startGameScreen() {
        ReflectionHelpers.setStaticField(SDKMgs.class, "ins", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        webView = shadowOf((WebView) controller.get().mX5WebView.getView());
        bridge = (JsInterface) webView.getJavascriptInterface("FJWLSDK");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String logs() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void gameScreenLoadsTheGameAndTellsThePageDoInitAfterLoadOver() {
        assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().startsWith(SDKConfig.URL + "?v="));
        bridge.LoadOver();
        idle();
        assertTrue(webView.getLastLoadedUrl().startsWith("javascript:FJWLASCallJSMsg({\"type\":\"doInit\",\"succ\":true"));
    }
}
