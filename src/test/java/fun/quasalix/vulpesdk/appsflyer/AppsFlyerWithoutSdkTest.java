/*
 * Checks that AppsFlyerWrapper sends nothing and tells the game nothing while PFSDKSupport does
 * not list SDK_APPSFLYER. It also checks that a later init, once the meta-data lists it, starts
 * normally.
 */
package fun.quasalix.vulpesdk.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fun.quasalix.MetaData;
import fun.quasalix.StartGame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Its own class: a successful init is kept for the whole process. */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerWithoutSdkTest {

    @Test
    public void withoutTheSdkNothingIsSentAndALaterInitWithItStarts() {
        StartGame.launchGame();
        // PFSDKSupport is a '|'-separated list of SDK names. Here it names two SDKs but not
        // AppsFlyer.
        MetaData.set("PFSDKSupport", "SDK_VIBRATOR|SDK_ADS_RISE");
        AppsFlyerWrapper.init(true, "player-42");
        AppsFlyerWrapper.purchase(4.99f, "USD", 1, "gems_100", "GPA.1234", "receipt-9");
        AppsFlyerWrapper.logEvent("open_shop", "tab=gems");
        StartGame.idle();
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").isEmpty());
        assertTrue(StartGame.gameMessages().isEmpty());
        // No AppsFlyer log, no game message and no conversion data: the init and both events were
        // all dropped.
        assertNull(AppsFlyerWrapper.getConversionData());

        MetaData.set("PFSDKSupport", "SDK_APPSFLYER");
        // The skipped init does not count as done, so this second init runs and logs af_login.
        AppsFlyerWrapper.init(true, "player-42");
        StartGame.idle();
        assertEquals("VulpeSdkAppsFlyerListener.OnInitStartSuccess: success", StartGame.gameMessages().get(0));
        assertEquals(List.of("af_login"), AppsFlyerTest.events());
    }
}
