/*
 * Checks that AppsFlyerWrapper's init reports success and the conversion data to the game, and
 * that its event helpers reach AppsFlyer with the expected names and fields. events() turns each
 * logged "logEvent" line into a stable string, because the field map prints in no fixed order. The
 * init must come first, since every later event is checked against what it set.
 */
package fun.quasalix.vulpesdk.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fun.quasalix.StartGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest {
    private static final String LISTENER = "VulpeSdkAppsFlyerListener.";
    /**
     * Every logged event must end with the customer id and debug flag that were passed to init.
     */
    private static final String SENT_AS = " customerUserId=player-42 debug=true";

    /** The events AppsFlyer logged, as "name k=v k=v" with the fields sorted (map order varies). */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            if (!item.msg.startsWith("logEvent ")) {
                continue;
            }
            assertTrue(item.msg, item.msg.endsWith(SENT_AS));
            int open = item.msg.indexOf('{');
            int close = item.msg.lastIndexOf('}');
            // Worked example: "logEvent af_level_achieved {af_score=1200, af_level=7}
            // customerUserId=player-42 debug=true". The text between the braces splits into two
            // fields, which are then sorted.
            List<String> fields = new ArrayList<>(Arrays.asList(item.msg.substring(open + 1, close).split(", ")));
            // An empty map "{}" splits to a single "", and removing it leaves the event name
            // standing alone, as in "open_shop".
            fields.remove("");
            Collections.sort(fields);
            // The name is the text from after "logEvent " up to the space before '{', for example
            // "af_level_achieved". It is put in front of the sorted fields.
            fields.add(0, item.msg.substring("logEvent ".length(), open - 1));
            events.add(String.join(" ", fields));
        }
        return events;
    }

    /** One flow: AppsFlyer starts once per process (a static), so every event is sent after this init. */
    @Test
    public void initReportsTheConversionAndEventsReachAppsFlyer() {
        StartGame.launchGame();
        AppsFlyerWrapper.init(true, "player-42");
        StartGame.idle();
        List<String> messages = StartGame.gameMessages();
        assertEquals(LISTENER + "OnInitStartSuccess: success", messages.get(0));
        String conversion = messages.get(1).substring((LISTENER + "OnConversionDataSuccess: ").length());
        assertTrue(conversion, conversion.endsWith("|"));
        // Conversion data arrives as "key=value|" pairs, so the string ends with '|' and split
        // drops the trailing empty part. The set comparison ignores the pairs' order.
        assertEquals(Set.of("af_status=Organic", "is_first_launch=true"), Set.of(conversion.split("\\|")));
        // getConversionData returns the same string that was sent to the game.
        assertEquals(conversion, AppsFlyerWrapper.getConversionData());
        // Init itself logs af_login before any helper is called.
        assertEquals(List.of("af_login"), events());

        AppsFlyerWrapper.taskCompletion("tutorial-1", true);
        AppsFlyerWrapper.levelAchieved(7, 1200);
        AppsFlyerWrapper.purchase(4.99f, "USD", 1, "gems_100", "GPA.1234", "receipt-9");
        AppsFlyerWrapper.oapPurchase(9.99f, "EUR", 2, "gems_500", "OAP-77", "receipt-10");
        AppsFlyerWrapper.paypalPurchase(1.5f, "GBP", 1, "starter", "PAYID-3", "receipt-11");
        AppsFlyerWrapper.logEvent("open_shop", "");
        AppsFlyerWrapper.logEvent("open_shop", "tab=gems");
        // Empty extra data sends no fields, non-empty data goes under EXT_DATA, and an empty event
        // name sends nothing at all. The expected list has eight entries for the nine calls.
        AppsFlyerWrapper.logEvent("", "tab=gems");
        StartGame.idle();
        assertEquals(List.of("af_login",
                "af_tutorial_completion af_success=true af_tutorial_id=tutorial-1",
                "af_level_achieved af_level=7 af_score=1200",
                "af_purchase af_content_id=gems_100 af_currency=USD af_order_id=GPA.1234 af_quantity=1"
                        + " af_receipt_id=receipt-9 af_revenue=4.99",
                "oap_purchase af_content_id=gems_500 af_currency=EUR af_order_id=OAP-77 af_quantity=2"
                        + " af_receipt_id=receipt-10 af_revenue=9.99",
                "paypal_purchase af_content_id=starter af_currency=GBP af_order_id=PAYID-3 af_quantity=1"
                        + " af_receipt_id=receipt-11 af_revenue=1.5",
                "open_shop",
                "open_shop EXT_DATA=tab=gems"), events());
    }
}
