/*
 * Abstract contract for a PayPal checkout backend: set the debug flag, start a payment, handle the
 * return intent, and supply a separator.
 */
package fun.quasalix.vulpesdk.paypal;

import android.content.Intent;

public abstract class PayPalBase {

    public static final String returnUrl = "com.quasalix.g001.paypal";

    //region abstract
    /// 初始化
    public abstract void Init(Boolean debug);

    public abstract void ProcessIntent(Intent intent);

    public abstract void Pay(String orderInfo);

    public abstract String GetDataSplit();

    //endregion

}
