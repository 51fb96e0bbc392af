/*
 * Turns AppsFlyer callbacks into named messages for the game, each one logged first and then sent
 * through a MsgSender built with VulpeSdkAppsFlyerListener.
 */
package fun.quasalix.vulpesdk.appsflyer;

import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkLog;

public class AppsFlyerListener {
    final private static String TAG = "AppsFlyerListener";
    private MsgSender _msgSender = new MsgSender("VulpeSdkAppsFlyerListener");

    public void onInitStartSuccess() {
        SdkLog.d(TAG, "onInitStartSuccess");
        // The payload is always the fixed text success.
        _msgSender.send("OnInitStartSuccess","success");
    }

    public void onInitStartFailed(int errCode, String desc) {
        SdkLog.d(TAG, "onInitStartFailed");
        // Code and text are joined with |, so code 41 and text timeout give 41|timeout.
        _msgSender.send("OnInitStartFailed",errCode + "|" + desc);
    }

    public void onConversionDataSuccess(String result) {
        SdkLog.d(TAG, "onConversionDataSuccess:" + result);
        // The result string is passed on unchanged, already flattened by AppsFlyer.
        _msgSender.send("OnConversionDataSuccess", result);
    }

    public void onConversionDataFail(String result) {
        SdkLog.d(TAG, "onConversionDataFail:" + result);
        _msgSender.send("OnConversionDataFail", result);
    }
    public void onAppOpenAttribution(String result) {
        SdkLog.d(TAG, "onAppOpenAttribution:" + result);
        _msgSender.send("OnAppOpenAttribution", result);
    }
    public void onAttributionFailure(String result) {
        SdkLog.d(TAG, "onAttributionFailure" + result);
        _msgSender.send("OnAttributionFailure", result);
    }
}
