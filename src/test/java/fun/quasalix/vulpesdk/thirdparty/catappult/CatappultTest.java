/*
 * Runs the Catappult billing wrapper end to end against the AppCoins wallet helpers. Init, product
 * query, pay, purchase query and consume each answer with one game message, read in order by
 * next(). Before the game starts, the channel is set and onApplicationCreate runs.
 * WalletUtils.testPurchasesPaid decides whether a pay succeeds and is reset after each test.
 */
package fun.quasalix.vulpesdk.thirdparty.catappult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appcoins.sdk.billing.helpers.WalletUtils;

import fun.quasalix.MetaData;
import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatappultTest {
    private static final String CAT = "VulpeSDKCatappult.";
    /**
     * Index of the next unread game message; it is set past the startup messages and advanced by
     * each next().
     */
    private int seen;

    @Before
    public void startGame() {
        MetaData.set("PFChannel", "Catappult");
        ThirdPartyMgr.onApplicationCreate(RuntimeEnvironment.getApplication());
        QuasalixActivity game = StartGame.startGame(false);
        seen = StartGame.gameMessages().size();
    }

    @After
    public void nobodyPays() {
        // The flag is static, so it is reset to keep a paid state out of later tests.
        WalletUtils.testPurchasesPaid = false;
    }

    /** The game's next message; the pay and query work runs on worker threads, so wait a bounded time. */
    private String next() throws InterruptedException {
        // Polls at most 250 × 20 ms, about five seconds, idling the main looper each round.
        for (int i = 0; i < 250 && StartGame.gameMessages().size() <= seen; i++) {
            StartGame.idle();
            Thread.sleep(20);
        }
        List<String> messages = StartGame.gameMessages();
        // Returns null on timeout; otherwise it consumes exactly one message.
        return messages.size() > seen ? messages.get(seen++) : null;
    }

    @Test
    public void catappultBillingAnswersTheGame() throws Exception {
        CatappultWrapper.Init();
        assertEquals(CAT + "OnInitSuccess: ", next());
        CatappultWrapper.QueryProductInfo("gems_100|no_such_item|starter_pack");
        // Unknown ids are left out; each item is id|price|micros|currency with a trailing ^, so
        // for example $0.99 is 990000 micros.
        assertEquals(CAT + "OnQueryProductInfoResult: gems_100|$0.99|990000|USD^starter_pack|€1.99|1990000|EUR^", next());

        CatappultWrapper.Pay("0.99", "pre-1", "gems_100");
        // A second pay while the first is running: its failure with -2222 arrives first, then the
        // unpaid first pay reports cancel.
        CatappultWrapper.Pay("0.99", "pre-2", "gems_100");
        assertEquals(CAT + "OnPayFailed: pre-2|-2222", next());
        assertEquals(CAT + "OnPayCanceled: ", next());

        CatappultWrapper.QueryPurchase();
        assertEquals(CAT + "OnQueryPurchase: ", next());
        CatappultWrapper.ConsumePurchase("");
        // An empty token fails with -3333 and an empty token field; an unknown token fails with 8
        // and echoes the token.
        assertEquals(CAT + "OnConsumeFailed: -3333|", next());
        CatappultWrapper.ConsumePurchase("no-such-token");
        assertEquals(CAT + "OnConsumeFailed: 8|no-such-token", next());
    }

    @Test
    public void paidPurchaseIsOwnedUntilConsumedAndAFailedPayDoesNotBlockTheNext() throws Exception {
        CatappultWrapper.Pay("0.99", "pre-1", "no_such_item");
        // An unknown product fails with 4 for its order.
        assertEquals(CAT + "OnPayFailed: pre-1|4", next());

        WalletUtils.testPurchasesPaid = true;
        CatappultWrapper.Pay("0.99", "pre-2", "gems_100");
        String paid = next();
        assertTrue(paid, paid.startsWith(CAT + "OnPaySuccess: {"));
        // The success payload is the purchase JSON, then |, then the purchase token.
        String json = paid.substring((CAT + "OnPaySuccess: ").length(), paid.lastIndexOf('|'));
        String token = paid.substring(paid.lastIndexOf('|') + 1);
        assertTrue(json, json.contains("\"productId\":\"gems_100\"") && json.contains("\"purchaseToken\":\"" + token + "\""));

        CatappultWrapper.QueryPurchase();
        assertEquals(CAT + "OnQueryPurchase: " + json + "|" + token + "^", next());
        CatappultWrapper.Pay("0.99", "pre-3", "gems_100");
        // While the purchase is unconsumed, paying for the same product fails with 7 and an empty
        // order field.
        assertEquals(CAT + "OnPayFailed: |7", next());
        CatappultWrapper.ConsumePurchase(token);
        // Consuming returns the JSON and removes the purchase, so the next query is empty.
        assertEquals(CAT + "OnConsumeSuccess: " + json, next());
        CatappultWrapper.QueryPurchase();
        assertEquals(CAT + "OnQueryPurchase: ", next());
    }
}
