/*
 * Robolectric test that checks GravityEngineWrapper's tracking calls through log lines under the
 * "GravityEngine" tag. Each line is the event name, the token, then the event's fields. An event
 * sent before the engine has initialised is neither logged nor replayed: the first register call
 * leaves the log empty even after idle, and afterwards only the three later calls appear.
 */
package fun.quasalix.vulpesdk.gravityengine;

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
public class GravityEngineTest {
    /**
     * Every logged event has this token right after its name.
     */
    private static final String TOKEN = " token=placeholder-gravityengine-token";

    private static List<String> gravityLog() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GravityEngine")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void eventsReachGravityEngineWithTheirFieldsOnceItHasInitialised() {
        StartGame.launchGame();
        ThirdPartyMgr.InitAndroid(false);
        // Sent before idle lets InitAndroid finish, so this register event is dropped.
        GravityEngineWrapper.OnEventRegister();
        StartGame.idle();
        assertTrue(gravityLog().isEmpty());

        GravityEngineWrapper.OnEventRegister();
        GravityEngineWrapper.OnEventPurchase(499, "GPA.1234", "USD", "gems_100", "com.quasalix.gems100");
        GravityEngineWrapper.OnEventAdShow("self", "shop_bonus", "reward", "yandex", "R-M-123456-1", 0.8f);
        List<String> events = gravityLog();
        assertEquals(3, events.size());
        assertEquals("trackRegisterEvent" + TOKEN, events.get(0));
        assertEquals("trackPayEvent" + TOKEN + " payAmount=499 payType=USD orderId=GPA.1234 payReason=gems_100"
                + " payMethod=com.quasalix.gems100", events.get(1));
        String adShow = events.get(2);
        // Only the start and end of the ad line are matched, so any fields between the placement
        // id and the ad type go unchecked. The 0.8f ecpm prints as 0.8.
        assertTrue(adShow, adShow.startsWith("trackAdShowEvent" + TOKEN + " adUnionType=self adPlacementId=shop_bonus "));
        assertTrue(adShow, adShow.endsWith(" adType=reward adnType=yandex ecpm=0.8"));
    }
}
