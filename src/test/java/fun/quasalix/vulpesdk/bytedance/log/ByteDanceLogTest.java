/*
 * Checks that ByteDanceLogWrapper's event helpers reach AppLog as onEventV3 calls with JSON
 * params, but only after ThirdPartyMgr.InitAndroid has run. Calls made earlier are dropped.
 */
package fun.quasalix.vulpesdk.bytedance.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ByteDanceLogTest {
    /**
     * Every AppLog line must start with this app id and channel prefix. appLog asserts this and
     * keeps only the rest.
     */
    private static final String SENT_AS = "onEventV3 appId=100000 channel=googleplay event=";

    private static List<String> appLog() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            assertTrue(item.msg, item.msg.startsWith(SENT_AS));
            events.add(item.msg.substring(SENT_AS.length()));
        }
        return events;
    }

    /** One flow: InitAndroid's init is kept for the whole class, and the first calls come before it. */
    @Test
    public void eventsReachAppLogOnceInitAndroidHasRun() {
        StartGame.launchGame();
        ByteDanceLogWrapper.OnEventRegister("guest", true);
        ByteDanceLogWrapper.OnGameAddiction("level|3");
        // Calls before InitAndroid are not replayed later: the final list starts with the second
        // register call.
        assertTrue(appLog().isEmpty());

        ThirdPartyMgr.InitAndroid(false);
        StartGame.idle();
        ByteDanceLogWrapper.OnEventRegister("google", true);
        // Purchase fields map in argument order. The amount stays the string "4.99", while the
        // virtual-currency flag and fail code stay numbers.
        ByteDanceLogWrapper.OnEventPurchase("google_play", "4.99", "USD", 0, "gems", "gems_100", false, 7);
        ByteDanceLogWrapper.OnEventLogin("google", false);
        // OnGameAddiction reads its argument as alternating key|value pairs, all kept as strings.
        // "level|12|minutes|45" gives {"level":"12","minutes":"45"}.
        ByteDanceLogWrapper.OnGameAddiction("level|12|minutes|45");
        // A trailing key without a value is dropped, so "level|13|unpaired" gives only
        // {"level":"13"}.
        ByteDanceLogWrapper.OnGameAddiction("level|13|unpaired");
        assertEquals(List.of(
                "register params={\"type\":\"google\",\"is_success\":true}",
                "purchase params={\"payment_type\":\"google_play\",\"payment_amount\":\"4.99\",\"currency\":\"USD\","
                        + "\"is_virtual_currency\":0,\"product_type\":\"gems\",\"product_name\":\"gems_100\","
                        + "\"is_success\":false,\"fail_code\":7}",
                "log_in params={\"type\":\"google\",\"is_success\":false}",
                "game_addiction params={\"level\":\"12\",\"minutes\":\"45\"}",
                "game_addiction params={\"level\":\"13\"}"), appLog());
    }
}
