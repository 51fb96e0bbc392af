/*
 * Runs a PayPal web checkout for one order and reports its progress through a MsgSender channel.
 * Init stores the sandbox flag. Pay then picks the matching client ID resource and environment,
 * builds a fresh config and client, and starts checkout on the game activity. The start callback
 * sends "OnPaypalClientStart" with the status, the order and the result, joined by the separator.
 * ProcessIntent later sends "OnPaypalCheckout" and hands the return intent to the client that the
 * latest Pay created.
 */
package fun.quasalix.vulpesdk.paypal;

import android.content.Intent;

import com.paypal.android.corepayments.CoreConfig;
import com.paypal.android.corepayments.Environment;
import com.paypal.android.paypalwebpayments.PayPalPresentAuthChallengeResult;
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutClient;
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutFundingSource;
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutRequest;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

public class PayPalImpl extends PayPalBase {

    /**
     * Set only by Init; it chooses both the client ID string resource and the environment in Pay.
     */
    private boolean _isSandBox;
    private CoreConfig _coreConfig;
    private PayPalWebCheckoutClient _client;
    /**
     * Order of the most recent Pay, which ProcessIntent sends again.
     */
    private String _orderInfo;

    private MsgSender _msgSender;

    public  PayPalImpl()
    {
        _msgSender = new MsgSender("VulpeSdkPaypalListener");
    }

    /// 初始化，记录是否使用沙盒环境
    @Override
    public void Init(Boolean isDebug)
    {
        _isSandBox = isDebug;
    }

    @Override
    public void ProcessIntent(Intent intent)
    {
        // Pay must have run before this, since both _client and _orderInfo are assigned there.
        _msgSender.send("OnPaypalCheckout", _orderInfo);
        _client.finishStart(intent);
    }

    @Override
    public void Pay(String orderInfo)
    {
        SdkLog.d("PayPalImpl", "Pay");
        _orderInfo = orderInfo;

        String clientId = _isSandBox?
                SdkEnv.getContext().getString(R.string.paypal_sandbox_client_id)
                :SdkEnv.getContext().getString(R.string.paypal_client_id);
        _coreConfig = new CoreConfig(clientId, _isSandBox ? Environment.SANDBOX : Environment.LIVE);
        _client = new PayPalWebCheckoutClient(SdkEnv.gameActivity(), _coreConfig, returnUrl);
        PayPalWebCheckoutRequest request = new PayPalWebCheckoutRequest(orderInfo,
                PayPalWebCheckoutFundingSource.PAYPAL);
        _client.start(SdkEnv.gameActivity(),request, result -> {
            SdkLog.d("PaypalActivity", "_client.start");
            StringBuilder sb = new StringBuilder();
            // With the separator "^^^", a Failure for order X gives "false^^^X^^^" followed by the
            // result's toString; any other result gives the same string starting with "true".
            if (result instanceof  PayPalPresentAuthChallengeResult.Failure){
                sb.append("false").append(GetDataSplit()).append(orderInfo).append(GetDataSplit()).append(result);
                SdkLog.d("PaypalActivity", result.toString());
                _msgSender.send("OnPaypalClientStart", sb.toString());
            } else {
                sb.append("true").append(GetDataSplit()).append(orderInfo).append(GetDataSplit()).append(result);
                SdkLog.d("PaypalActivity", result.toString());
                _msgSender.send("OnPaypalClientStart", sb.toString());
            }
        });
    }

    @Override
    public String GetDataSplit()
    {
        return "^^^";
    }
}
