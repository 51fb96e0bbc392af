/*
 * Static entry points that load an Xsolla implementation class by name and forward payment calls
 * to it, handing most of them to AndroidSdk.run. Init must run first, since every other method
 * uses the instance it stores. The payment methods rely on a successful Init, while
 * onActivityResult returns early when none happened.
 */
package fun.quasalix.vulpesdk.xsolla;

import android.content.Intent;
import android.util.Log;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.SdkLog;

public class XsollaWrapper {
    private static final String TAG = "XsollaWrapper";
    private static boolean supported;
    private static XsollaBase _xsollaInst;

    public static void Init(boolean bSandbox) {
        try {
            _xsollaInst = (XsollaBase) Class.forName("fun.quasalix.vulpesdk.xsolla.XsollaImpl").newInstance();
            // supported is set before init is passed to AndroidSdk.run, so it reflects only that
            // the class loaded, not that its init has finished.
            supported = true;
            AndroidSdk.run(() -> {
                _xsollaInst.init(bSandbox);
            });
            Log.d(TAG, "Init XsollaWrapper");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "Instance XsollaWrapper Error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d(TAG, "Instance XsollaWrapper Error: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.d(TAG, "Instance XsollaWrapper Error: " + e.getMessage());
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!supported) {
            return;
        }

        // Forwarded directly on the calling thread, unlike the other calls.
        _xsollaInst.onActivityResult(requestCode, resultCode, data);
    }

    public static void InitPayment(String token) {
        // the payment token is not written to the log
        SdkLog.d(TAG, "XsollaWrapper InitPayment");
        AndroidSdk.run(() -> {
            _xsollaInst.initPayment(token);
        });
    }

    public static void QueryProductInfo() {
        SdkLog.d(TAG, "XsollaWrapper QueryProductInfo");
        AndroidSdk.run(() -> {
            _xsollaInst.queryProductInfo();
        });
    }

    public static void Consume(String sSKU) {
        // The SKU is logged, unlike the token in InitPayment.
        SdkLog.d(TAG, "XsollaWrapper Consume:" + sSKU);
        AndroidSdk.run(() -> {
            _xsollaInst.consumeInventory(sSKU);
        });
    }

    public static void ConsumeAll() {
        SdkLog.d(TAG, "XsollaWrapper ConsumeAll");
        AndroidSdk.run(() -> {
            _xsollaInst.consumeInventories();
        });
    }
    public static void Pay(String itemSku,String currencySku,String price) {
        // Item SKU, currency SKU and price are logged in that order, separated by commas.
        SdkLog.d(TAG, "XsollaWrapper Pay:" + itemSku+", "+currencySku+", "+price);
        AndroidSdk.run(() -> {
            _xsollaInst.pay(itemSku,currencySku,price);
        });
    }
}
