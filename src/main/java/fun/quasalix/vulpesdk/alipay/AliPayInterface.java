/*
 * Payment interface with empty methods; AliPaySDK loads an implementation by name and casts it to
 * this type.
 */
package fun.quasalix.vulpesdk.alipay;

public class AliPayInterface {
    public void CancelAllProcess(){

    }

    public void RequestPay(String requestInfo){

    }
}
