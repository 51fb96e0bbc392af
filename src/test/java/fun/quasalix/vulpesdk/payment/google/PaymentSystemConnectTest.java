/*
 * Checks that each PaymentSystemWrapper request made before the billing client has connected is
 * answered with its own negative error code and the request name, as "code|name". queryInApp is
 * first called before init. Then every request is made right after init, before idle lets the
 * connection finish. After OnPaymentSystemValid the twelve errors arrive in call order, from -101
 * for payInApp to -112 for querySubsSkus. Once connected, queryInApp succeeds.
 */
package fun.quasalix.vulpesdk.payment.google;

import static org.junit.Assert.assertEquals;

import fun.quasalix.StartGame;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Its own class (own JVM): the billing client's connection is static and must not exist yet. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSystemConnectTest {
    /**
     * Prefix of every error message; the payload is code|request name.
     */
    private static final String ERROR = "VulpeSdkPaymentListener.OnPaymentSystemError: ";

    @Test
    public void requestsBeforeTheClientHasConnectedGetTheirOwnCodes() {
        StartGame.launchGame();
        PaymentSystemWrapper.queryInApp();
        // Before init queryInApp gets -103, the same code it gets after init while still
        // connecting.
        assertEquals(ERROR + "-103|queryInApp", PaymentSystemTest.answer());

        String json = "{\"productId\":\"gems_100\",\"purchaseToken\":\"t1\",\"purchaseState\":0}";
        PaymentSystemWrapper.init();
        PaymentSystemWrapper.payInApp("a", "p", "gems_100");
        PaymentSystemWrapper.paySubs("a", "p", "vip_monthly");
        PaymentSystemWrapper.queryInApp();
        PaymentSystemWrapper.querySubs();
        PaymentSystemWrapper.queryInAppHistory();
        PaymentSystemWrapper.querySubsHistory();
        PaymentSystemWrapper.queryInAppSku("gems_100");
        PaymentSystemWrapper.querySubsSku("vip_monthly");
        PaymentSystemWrapper.consume(json, "sig");
        PaymentSystemWrapper.acknowledge(json, "sig");
        PaymentSystemWrapper.queryInAppSkus(new String[] {"gems_100"});
        PaymentSystemWrapper.querySubsSkus(new String[] {"vip_monthly"});
        PaymentSystemTest.answer();
        // subList from 1 skips the -103 answer to the query made before init.
        assertEquals(Arrays.asList("VulpeSdkPaymentListener.OnPaymentSystemValid: ",
                ERROR + "-101|payInApp", ERROR + "-102|paySubs", ERROR + "-103|queryInApp",
                ERROR + "-104|querySubs", ERROR + "-105|queryInAppHistory", ERROR + "-106|querySubsHistory",
                ERROR + "-107|queryInAppSku", ERROR + "-108|querySubsSku", ERROR + "-109|consume",
                ERROR + "-110|acknowledge", ERROR + "-111|queryInAppSkus", ERROR + "-112|querySubsSkus"),
                StartGame.gameMessages().subList(1, StartGame.gameMessages().size()));

        PaymentSystemWrapper.queryInApp();
        assertEquals("VulpeSdkPaymentListener.OnQueryInAppSuccess: ", PaymentSystemTest.answer());
    }
}
