package com.paypal.android.paypalwebpayments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.paypal.android.corepayments.CoreConfig;
import com.paypal.android.corepayments.Environment;

import java.util.Locale;

/**
 * Stand-in for the PayPal SDK's PayPalWebCheckoutClient (stubs/). start opens PayPal's checkout
 * page for the order in the browser: activity.startActivity of an ACTION_VIEW intent to
 * https://www.sandbox.paypal.com/checkoutnow (Environment.SANDBOX) or
 * https://www.paypal.com/checkoutnow (Environment.LIVE) with the query parameters
 * token=<order id>, fundingSource=paypal and
 * redirect_uri=<returnUrl>://x-callback-url/paypal-sdk/paypal-checkout. Its answer,
 * PayPalPresentAuthChallengeResult, is posted to the main looper: Success once the page is
 * opened; Failure when the client id or the order id is empty, or when no browser opens the page.
 *
 * The browser comes back to the app with a VIEW intent whose data is the redirect URI (scheme
 * <returnUrl>, query token=<order id>), delivered to the app's activity; finishStart reads that
 * intent. Nobody pays on the page, so the outcome it yields is Canceled for the started order;
 * an intent without that scheme, or for another order, yields NoResult.
 */
public class PayPalWebCheckoutClient {
    private final CoreConfig config;
    private final String returnUrl;
    private String startedOrderId;

    public PayPalWebCheckoutClient(Activity activity, CoreConfig config, String returnUrl) {
        this.config = config;
        this.returnUrl = returnUrl;
    }

    public void start(Activity activity, PayPalWebCheckoutRequest request, PayPalWebStartCallback callback) {
        if (config.getClientId() == null || config.getClientId().isEmpty()) {
            answer(callback, new PayPalPresentAuthChallengeResult.Failure("client id is missing"));
            return;
        }
        if (request.orderId == null || request.orderId.isEmpty()) {
            answer(callback, new PayPalPresentAuthChallengeResult.Failure("order id is missing"));
            return;
        }
        String site = config.getEnvironment() == Environment.SANDBOX
                ? "https://www.sandbox.paypal.com/checkoutnow"
                : "https://www.paypal.com/checkoutnow";
        Uri checkout = Uri.parse(site).buildUpon()
                .appendQueryParameter("token", request.orderId)
                .appendQueryParameter("fundingSource", request.fundingSource.name().toLowerCase(Locale.US))
                .appendQueryParameter("redirect_uri", returnUrl + "://x-callback-url/paypal-sdk/paypal-checkout")
                .build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, checkout));
        } catch (ActivityNotFoundException e) {
            answer(callback, new PayPalPresentAuthChallengeResult.Failure("no browser opens " + checkout));
            return;
        }
        startedOrderId = request.orderId;
        answer(callback, new PayPalPresentAuthChallengeResult.Success(checkout.toString()));
    }

    /** Reads the browser's return intent; see the class comment. */
    public PayPalWebCheckoutFinishStartResult finishStart(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (startedOrderId == null || data == null || !data.isHierarchical() || !returnUrl.equals(data.getScheme())) {
            return new PayPalWebCheckoutFinishStartResult.NoResult();
        }
        String token = data.getQueryParameter("token");
        if (token != null && !token.equals(startedOrderId)) {
            return new PayPalWebCheckoutFinishStartResult.NoResult();
        }
        String orderId = startedOrderId;
        startedOrderId = null;
        return new PayPalWebCheckoutFinishStartResult.Canceled(orderId);
    }

    private static void answer(PayPalWebStartCallback callback, PayPalPresentAuthChallengeResult result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayPalWebStartResult(result));
    }
}
