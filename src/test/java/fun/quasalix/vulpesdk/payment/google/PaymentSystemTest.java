/*
 * Robolectric tests of Google Play billing through PaymentSystemWrapper's static calls.
 * BillingClient's static testPurchasesPaid flag decides whether a purchase flow pays or ends as a
 * user cancel. Each test starts the game and connects the client, so the first game message is
 * OnPaymentSystemValid. Answers are "VulpeSdkPaymentListener." messages, with purchases as
 * "json|signature" and lists joined and ended by "^". Refused arguments send no message and log
 * "arg error." under "VSdkLog".
 */
package fun.quasalix.vulpesdk.payment.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentSystemTest {
    private static final String PAY = "VulpeSdkPaymentListener.";

    @Before
    public void startGame() {
        QuasalixActivity game = StartGame.startGame(false);
        PaymentSystemWrapper.init();
        StartGame.idle();
    }

    @After
    public void nobodyPays() {
        // Reset after each test because the static flag would otherwise carry into the next test
        // in the same JVM.
        BillingClient.testPurchasesPaid = false;
    }

    /** Lets the posted work run and returns the game's last message. */
    static String answer() {
        StartGame.idle();
        List<String> messages = StartGame.gameMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void playBillingQueriesAndUnpaidPurchasesReachTheGame() {
        assertEquals(PAY + "OnPaymentSystemValid: ", StartGame.gameMessages().get(0));
        PaymentSystemWrapper.queryInAppSkus(new String[] {"gems_100", "no_such_item", "starter_pack"});
        // Unknown ids are left out. Each product reads id|price|currency|micros followed by "^";
        // $0.99 shows as 990000 micros.
        assertEquals(PAY + "OnQueryInAppSkuSuccess: gems_100|$0.99|USD|990000^starter_pack|€1.99|EUR|1990000^", answer());
        PaymentSystemWrapper.querySubsSku("vip_monthly");
        assertTrue(answer().startsWith(PAY + "OnQuerySubsSkuSuccess: "));

        PaymentSystemWrapper.payInApp("account-1", "profile-1", "gems_100");
        // With the flag off, both purchase flows end as user cancels.
        assertEquals(PAY + "OnUserCanceled: ", answer());
        PaymentSystemWrapper.paySubs("account-1", "profile-1", "vip_monthly");
        assertEquals(PAY + "OnUserCanceled: ", answer());
        PaymentSystemWrapper.queryInApp();
        assertEquals(PAY + "OnQueryInAppSuccess: ", answer());
    }

    @Test
    public void paidPurchaseIsOwnedUntilConsumedAndCanBeAcknowledged() {
        BillingClient.testPurchasesPaid = true;
        PaymentSystemWrapper.payInApp("account-1", "profile-1", "gems_100");
        // Strips the prefix, so paid is json|signature, later split into the two.
        String paid = answer().substring((PAY + "OnPaySuccess: ").length());
        String[] purchase = paid.split("\\|");
        assertTrue(purchase[0].contains("\"productId\":\"gems_100\",\"purchaseTime\""));

        PaymentSystemWrapper.queryInApp();
        assertEquals(PAY + "OnQueryInAppSuccess: " + paid + "^", answer());
        PaymentSystemWrapper.payInApp("account-1", "profile-1", "gems_100");
        // Paying again for a product still owned fails with code 7 under PurchasesUpdated.
        assertEquals(PAY + "OnPaymentSystemError: 7|PurchasesUpdated", answer());

        PaymentSystemWrapper.acknowledge(purchase[0], purchase[1]);
        assertEquals(PAY + "OnAcknowledgeSuccess: " + paid, answer());
        PaymentSystemWrapper.consume(purchase[0], purchase[1]);
        assertEquals(PAY + "OnConsumeSuccess: " + paid, answer());
        PaymentSystemWrapper.consume(purchase[0], purchase[1]);
        // A second consume fails with code 8; the text is "Consume:" then the purchase with '|'
        // replaced by ':'.
        assertEquals(PAY + "OnPaymentSystemError: 8|Consume:" + paid.replace('|', ':'), answer());
        PaymentSystemWrapper.queryInAppHistory();
        // History still lists the purchase after it was consumed.
        assertEquals(PAY + "OnQueryInAppHistorySuccess: " + paid + "^", answer());
    }

    @Test
    public void unknownProductsPendingPurchasesAndEmptyArgumentsAreRefused() {
        PaymentSystemWrapper.payInApp("account-1", "profile-1", "no_such_item");
        // An unknown product fails with code 0; account, profile, product and the "inapp" type are
        // joined by ':'.
        assertEquals(PAY + "OnPaymentSystemError: 0|SkuDetailsResponseInPay:account-1:profile-1:no_such_item:inapp", answer());
        String pending = "{\"productId\":\"gems_100\",\"purchaseToken\":\"t-pending\",\"purchaseState\":4}";
        PaymentSystemWrapper.consume(pending, "sig");
        // A pending purchase (purchaseState 4) is refused with consume's -109 code.
        assertEquals(PAY + "OnPaymentSystemError: -109|consume", answer());

        int before = StartGame.gameMessages().size();
        // An empty account, a null product and an empty signature are each refused without a
        // message, each logging one "arg error." line, three in all.
        PaymentSystemWrapper.payInApp("", "profile-1", "gems_100");
        PaymentSystemWrapper.paySubs("account-1", "profile-1", null);
        PaymentSystemWrapper.consume(pending, "");
        answer();
        assertEquals(before, StartGame.gameMessages().size());
        assertEquals(3, ShadowLog.getLogsForTag("VSdkLog").stream().filter(i -> i.msg.endsWith("]arg error.")).count());
    }
}
