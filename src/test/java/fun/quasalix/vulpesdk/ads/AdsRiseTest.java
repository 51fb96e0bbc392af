/*
 * Runs the AdsRise rewarded-ad flow end to end and reads the outcome from the messages the game
 * receives. adMessages keeps only the ads listener's messages and trims the paid event, so a whole
 * play can be compared as one ordered list.
 */
package fun.quasalix.vulpesdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fun.quasalix.StartGame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsRiseTest {
    private static final String LISTENER = "VulpeSdkAdsRiseListener.";
    /**
     * The five messages one full play produces, in order. OnGMSPaid appears bare because
     * adMessages strips its JSON.
     */
    private static final List<String> ONE_PLAY = List.of("OnAdStartPlay: ", "OnGMSPaid",
            "OnAdPlayComplete: ", "OnAdPlayRewardVerify: ", "OnAdClose: ");

    /** What the ads listener received, without its object name; OnGMSPaid without its json. */
    private static List<String> adMessages() {
        List<String> messages = new ArrayList<>();
        for (String message : StartGame.gameMessages()) {
            if (message.startsWith(LISTENER)) {
                String name = message.substring(LISTENER.length());
                // For example, "VulpeSdkAdsRiseListener.OnGMSPaid: {...}" becomes "OnGMSPaid",
                // while "VulpeSdkAdsRiseListener.OnAdClose: " becomes "OnAdClose: ".
                messages.add(name.startsWith("OnGMSPaid: ") ? "OnGMSPaid" : name);
            }
        }
        return messages;
    }

    /** One flow: AdsRise keeps its instance for the whole class, and the first Init is the one before init. */
    @Test
    public void rewardedAdPlaysOnceInitialisedAndADoubleTapPlaysItOnce() throws Exception {
        StartGame.launchGame();
        AdsRise.Init();
        assertFalse(AdsRise.PlayAd());
        // Straight after Init, PlayAd and BeginLoadAd both return false. An ad counts as loaded
        // only after the main looper has idled.
        assertFalse(AdsRise.BeginLoadAd());
        StartGame.idle();
        assertTrue(AdsRise.IsAnyAdLoaded());

        assertTrue(AdsRise.PlayAd());
        StartGame.idle();
        assertEquals(ONE_PLAY, adMessages());
        String paid = StartGame.gameMessages().stream()
                .filter(m -> m.startsWith(LISTENER + "OnGMSPaid: ")).findFirst().get();
        // The paid JSON is taken from the message's first '{' to its end.
        JSONObject paidInfo = new JSONObject(paid.substring(paid.indexOf('{')));
        assertEquals(1000, paidInfo.getLong("value"));
        assertEquals("USD", paidInfo.getString("currency"));
        assertEquals(3, paidInfo.getInt("precision"));
        assertEquals("default", paidInfo.getString("placement"));

        assertTrue(AdsRise.IsAnyAdLoaded());
        assertTrue(AdsRise.PlayAd());
        // Two PlayAd calls in a row both return true, yet one idle adds exactly one more play
        // sequence. The second tap is absorbed rather than starting a second show.
        assertTrue(AdsRise.PlayAd());
        StartGame.idle();
        List<String> twoPlays = new ArrayList<>(ONE_PLAY);
        twoPlays.addAll(ONE_PLAY);
        assertEquals(twoPlays, adMessages());
    }
}
