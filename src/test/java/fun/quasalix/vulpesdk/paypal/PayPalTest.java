/*
 * Drives PayPal checkout through the running game screen under Robolectric. Pay reports the start
 * to the game and opens the checkout page as a VIEW intent. The buyer's return comes back as a
 * VIEW intent whose token is passed on to the game. Each test starts the game fresh, clears the
 * activities it opened and initialises PayPal before paying, then reads results as the newest game
 * message.
 */
package fun.quasalix.vulpesdk.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPalTest {
    private static final String PAYPAL = "VulpeSdkPaypalListener.";
    private static final String RETURN = "com.quasalix.g001.paypal://x-callback-url/paypal-sdk/paypal-checkout";
    private QuasalixActivity game;

    @Before
    public void startGame() {
        game = StartGame.startGame(false);
        // Clears the activities started while the game launched, so getNextStartedActivity later
        // returns the checkout page or null.
        shadowOf(game).clearNextStartedActivities();
        PayPalWrapper.Init(true);
    }

    /**
     * Runs queued main-looper work before reading, so the message posted by the last call is in
     * the list; with no messages at all, get(-1) throws.
     */
    private static String last() {
        StartGame.idle();
        List<String> messages = StartGame.gameMessages();
        return messages.get(messages.size() - 1);
    }

    /** The browser's return: a VIEW intent delivered to the running single-top game screen. */
    private void returnToGame(String uri) {
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Fails the test unless the manifest routes the return URI to the game activity, before
        // delivering it as onNewIntent would.
        assertEquals(QuasalixActivity.class.getName(),
                game.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(game, back);
    }

    @Test
    public void checkoutOpensTheSandboxPageAndTheBuyersReturnReachesTheGame() {
        PayPalWrapper.Pay("ORDER-7");
        // Fields are joined by ^^^: the success flag, the order id, then whatever follows.
        assertTrue(last().startsWith(PAYPAL + "OnPaypalClientStart: true^^^ORDER-7^^^"));
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("www.sandbox.paypal.com", page.getData().getHost());
        assertEquals("ORDER-7", page.getData().getQueryParameter("token"));
        assertEquals(RETURN, page.getData().getQueryParameter("redirect_uri"));

        // The return URI carries the order back in its token parameter; the game receives ORDER-7,
        // and the separator getter gives the ^^^ used above.
        returnToGame(RETURN + "?token=ORDER-7");
        assertEquals(PAYPAL + "OnPaypalCheckout: ORDER-7", last());
        assertEquals("^^^", PayPalWrapper.GetDataSplit());
    }

    @Test
    public void emptyOrdersFailOtherSchemesAreIgnoredAndThePaypalScreenNeedsAnOrder() {
        PayPalWrapper.Pay("");
        // An empty order gives false with an empty order field, and no page opens.
        assertTrue(last().startsWith(PAYPAL + "OnPaypalClientStart: false^^^^^^"));
        assertNull(shadowOf(game).getNextStartedActivity());

        returnToGame("magicabin://open?token=ORDER-7");
        // A VIEW intent with another scheme adds no message, so the start report stays the only
        // one.
        assertEquals(1, StartGame.gameMessages().size());

        // Without EXTRA_ORDER_INFO the PayPal screen finishes as soon as it is set up; with an
        // order it stays open.
        assertTrue(Robolectric.buildActivity(PaypalActivity.class).setup().get().isFinishing());
        Intent withOrder = new Intent(game, PaypalActivity.class).putExtra(PaypalActivity.EXTRA_ORDER_INFO, "ORDER-7");
        assertFalse(Robolectric.buildActivity(PaypalActivity.class, withOrder).setup().get().isFinishing());
    }
}
