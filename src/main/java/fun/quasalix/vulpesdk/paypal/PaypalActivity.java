/*
 * Activity that closes itself when it starts without an order extra or when it receives any new
 * intent, logging each step; it does no payment work itself.
 */
package fun.quasalix.vulpesdk.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import fun.quasalix.vulpesdk.common.SdkLog;

public class PaypalActivity extends Activity {

    private static final String TAG = "PaypalActivity";
    public static final String EXTRA_ORDER_INFO = "EXTRA_ORDER_INFO";
    public static final String EXTRA_SANDBOX_FLAG = "EXTRA_SANDBOX_FLAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SdkLog.d(TAG, "onCreate");
        String orderInfo = getIntent().getStringExtra(EXTRA_ORDER_INFO);
        if(orderInfo == null) { finish(); }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SdkLog.d(TAG, "onNewIntent");

        super.onNewIntent(intent);

        // After setIntent, getIntent returns the new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Both branches finish the activity; the null check only skips the log line.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        SdkLog.d(TAG, "handleIntent and intent != null");
        finish();
    }
}
