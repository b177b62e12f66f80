/*
 * Robolectric tests (through GameTest, so GameApplication starts first) of the Bugly and TouTiao
 * plugins that the dispatcher loaded at start-up. They drive the plugins through onAppCreate and
 * currencyReqMet and check them only through the log. Editing PlatformGame.config().json changes
 * what a following onAppCreate reads, so the tests that edit it call onAppCreate again.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.wellavan.jjzsgzj.ixraro.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The plugins as the platform SDK loads them from the config when the app starts. */
public class PluginsTest extends GameTest {

    private static AbstractCurrencyPlugin plugin(String name) {
        // Looks a loaded plugin up by name in the dispatcher, the same lookup
        // PlatformGame.pluginAvailable makes.
        return PluginDispatcher.getSingleton(null).getPlugin(name);
    }

    private static String register(String oid) {
        // A successful guest register payload for setRegister; only the oid varies between calls.
        return "{\"method\":\"guest\",\"is_success\":true,\"oid\":\"" + oid + "\"}";
    }

    @Test
    public void buglyIsSetUpFromTheConfigAndACrashReachesTheCmbiPlugin() throws Exception {
        // Bugly was set up at start-up with the buglyId from the config.
        assertTrue(logs().contains("bugly init finish 0a1b2c3d4e\n"));
        // An exception nobody catches on this thread goes to the default handler; GameTest keeps
        // that handler from ending the process.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        // The crash report shows up in the log later, so the log is polled up to 100 times at 100
        // ms, about ten seconds, stopping as soon as the report appears.
        for (int i = 0; i < 100 && !logs().contains("CMBI crashError"); i++) {
            Thread.sleep(100);
        }
        assertTrue(logs(), logs().contains("CMBI crashError crashType:0 errorType:java.lang.IllegalStateException"));
    }

    @Test
    public void buglyFallsBackToTheBuiltInIdAndSkipsChannel3061() throws Exception {
        // Without a buglyId the plugin falls back to its built-in placeholder id.
        PlatformGame.config().json.remove("buglyId");
        ShadowLog.clear();
        plugin("BuglyPlugin").onAppCreate();
        assertTrue(logs().contains("bugly init finish YOUR_BUGLY_APP_ID\n"));
        // With channel 3061, onAppCreate logs nothing under the PlatformSDK tag. The log is
        // cleared first, so only that call's output is checked.
        PlatformGame.config().json.put("channelId", "3061");
        ShadowLog.clear();
        plugin("BuglyPlugin").onAppCreate();
        assertTrue(ShadowLog.getLogsForTag("PlatformSDK").isEmpty());
    }

    @Test
    public void touTiaoSetsUpAnalyticsAndReportsEachMethod() {
        // The init line logged at start-up, where channel 4010 comes from cmbiChannelId.
        assertTrue(logs().contains("init app=com.wellavan.jjzsgzj.ixraro channel=4010 aid=160000\n"));
        AbstractCurrencyPlugin touTiao = plugin("CYTouTiaoPlugin");
        touTiao.currencyReqMet("setUserUniqueID", "user-1");
        touTiao.currencyReqMet("setPurchase", "{\"content_type\":\"game\",\"content_id\":\"g60\",\"content_name\":\"order-1\","
                + "\"content_num\":1,\"payment_channel\":\"wx\",\"currency\":\"CNY\",\"is_success\":true,\"currency_amount\":6.5}");
        touTiao.currencyReqMet("roleCreate", "role-1");
        touTiao.currencyReqMet("roleUpdate", "12");
        touTiao.currencyReqMet("setRegister", register("oid-first"));
        // The events are posted on the main looper and only logged after idle().
        idle();
        String logs = logs();
        // The role event carries the user id that setUserUniqueID set before it.
        assertTrue(logs, logs.contains("event create_gamerole {\"gamerole_id\":\"role-1\"} app=com.wellavan.jjzsgzj.ixraro channel=4010 aid=160000 user_unique_id=user-1\n"));
        assertTrue(logs.contains("event update_level {\"level\":12}"));
        // (?s) lets .* span lines, while the no-newline class keeps the match on the purchase
        // line; the 6.5 amount must be logged as 6.
        assertTrue(logs.matches("(?s).*event purchase \\{[^\n]*\"currency_amount\":6[,}].*"));
        assertTrue(logs.matches("(?s).*event register \\{[^\n]*\"method\":\"guest\".*"));
    }

    @Test
    public void touTiaoDefaultsToChannel4001RegistersOnlyAFirstLoginAndDropsBadCalls() {
        AbstractCurrencyPlugin touTiao = plugin("CYTouTiaoPlugin");
        // With cmbiChannelId removed, onAppCreate falls back to channel 4001.
        PlatformGame.config().json.remove("cmbiChannelId");
        touTiao.onAppCreate();
        assertTrue(logs().contains("init app=com.wellavan.jjzsgzj.ixraro channel=4001 aid=160000\n"));

        touTiao.currencyReqMet("setRegister", register("oid-again"));
        // The register event is not logged until the main looper runs.
        assertFalse(logs().contains("event register"));
        idle();
        assertTrue(logs().contains("event register"));
        ShadowLog.clear();
        // Sending the same oid a second time registers nothing new.
        touTiao.currencyReqMet("setRegister", register("oid-again"));
        idle();
        assertFalse(logs().contains("event register"));

        // A level that is not a number logs the role-update error and sends no update_level. A
        // method name the plugin does not handle logs the no-method message.
        touTiao.currencyReqMet("roleUpdate", "12a");
        touTiao.currencyReqMet("share", "{}");
        String logs = logs();
        assertFalse(logs.contains("update_level"));
        assertTrue(logs.contains("抖音插件角色更新异常"));
        assertTrue(logs.contains("抖音插件没有发现对应的方法。"));
    }
}
