/*
 * Exercises the Yandex rewarded-ad backend, both through the static AdsYandex and through an
 * instance made by AdFactory. It checks load gating, the play events, a reload begun while an ad
 * is still showing, and detaching on Deinit. adMessages strips the listener prefix so that message
 * sequences compare as plain lists.
 */
package fun.quasalix.vulpesdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fun.quasalix.StartGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsYandexTest {
    private static final String LISTENER = "VulpeSdkAdsYandexListener.";

    /** What the ads listener received, without its object name. */
    private static List<String> adMessages() {
        List<String> messages = new ArrayList<>();
        for (String message : StartGame.gameMessages()) {
            if (message.startsWith(LISTENER)) {
                messages.add(message.substring(LISTENER.length()));
            }
        }
        return messages;
    }

    @Test
    public void rewardedAdLoadsPlaysAndRewardsThenTheNextLoadMayBeginBeforeItCloses() {
        StartGame.launchGame();
        AdsYandex.Init();
        StartGame.idle();
        AdsYandex.SetAdUnitCode("R-M-123456-1");
        assertTrue(AdsYandex.BeginLoadAd());
        // Only one load is accepted at a time. A second BeginLoadAd while the first is pending
        // returns false, and so does one made after an ad is already loaded.
        assertFalse(AdsYandex.BeginLoadAd());
        StartGame.idle();
        assertTrue(AdsYandex.IsAnyAdLoaded());
        assertFalse(AdsYandex.BeginLoadAd());

        assertTrue(AdsYandex.PlayAd());
        // The show, then the ad's shown, impression and reward events; its close comes after the
        // game begins the next load.
        for (int task = 0; task < 4; task++) {
            // Running exactly four tasks, rather than idling, keeps the close callback queued
            // behind them.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(AdsYandex.IsAnyAdLoaded());
        // Once shown, the ad no longer counts as loaded, and a new load is accepted before its
        // close arrives.
        assertTrue(AdsYandex.BeginLoadAd());
        StartGame.idle();
        // In the expected order, the old ad's close lands before the new load's success.
        assertEquals(List.of("OnLoadAdSuccess: ", "OnAdStartPlay: ", "OnAdPlayComplete: ",
                "OnAdPlayRewardVerify: ", "OnAdClose: ", "OnLoadAdSuccess: "), adMessages());
        assertTrue(AdsYandex.IsAnyAdLoaded());

        // Deinit detaches the next ad while it shows: the game hears nothing more of it.
        StartGame.idle();
        assertTrue(AdsYandex.PlayAd());
        shadowOf(Looper.getMainLooper()).runOneTask();
        // One task starts the show, so Deinit runs before any of the ad's own events.
        AdsYandex.Deinit();
        StartGame.idle();
        // The last message is still the earlier OnLoadAdSuccess, so no start, reward or close
        // reached the game.
        assertEquals("OnLoadAdSuccess: ", adMessages().get(adMessages().size() - 1));
        assertFalse(AdsYandex.IsAnyAdLoaded());
    }

    /** The backend AdsYandex creates, on its own so these cases do not share AdsYandex's instance. */
    @Test
    public void loadsWaitForInitAndAFailedLoadMayBeRetried() {
        StartGame.launchGame();
        AdBase ad = AdFactory.CreateAd("Yandex");
        ad.Init();
        ad.SetAdUnitCode("");
        // Before the looper has run Init's posted work, BeginLoadAd returns false. The same call
        // after idling returns true.
        assertFalse(ad.BeginLoadAd());
        StartGame.idle();
        assertTrue(ad.BeginLoadAd());
        StartGame.idle();
        // An empty unit code is still accepted as a load but fails with this message. Nothing is
        // loaded, and PlayAd then returns false.
        assertEquals(List.of("OnLoadAdFailed: Ad unit id is empty"), adMessages());
        assertFalse(ad.IsAnyAdLoaded());
        assertFalse(ad.PlayAd());

        // A failed load does not block the instance: with a real unit code, the same object
        // retries and succeeds.
        ad.SetAdUnitCode("R-M-123456-1");
        assertTrue(ad.BeginLoadAd());
        StartGame.idle();
        assertEquals(List.of("OnLoadAdFailed: Ad unit id is empty", "OnLoadAdSuccess: "), adMessages());
        assertTrue(ad.IsAnyAdLoaded());
    }
}
