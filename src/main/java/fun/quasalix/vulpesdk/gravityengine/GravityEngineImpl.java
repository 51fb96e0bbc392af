/*
 * Connects the GravityEngine SDK to this library's event hooks. init builds a config from the
 * token string resource and starts the SDK. It turns on automatic crash, screen-view and click
 * tracking, then calls initialize with the channel string resource. The initialize callback sets
 * sdkInit, and every event method drops its call until that flag is true. Events sent before
 * success, or after a failure, are lost rather than queued.
 */
package fun.quasalix.vulpesdk.gravityengine;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GravityEngineImpl extends GEBase {

    private final static String TAG = "GravityEngine";

    private GravityEngineSDK gravityEngineSDKInstance;

    /**
     * Written only from the initialize callback; it stays false if initialize fails or has not yet
     * answered.
     */
    private boolean sdkInit = false;

    @Override
    public void init() {
         GEConfig  configs = GEConfig.getInstance( SdkEnv.getContext(), SdkEnv.getContext().getString(R.string.gravityengine_token));

        // 自动采集事件
        List<GravityEngineSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH); // App 闪退
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN); // App 浏览页面
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK);//App 点击

         // Must come before enableAutoTrack and initialize, since both are called on the instance
         // it returns; that instance is kept for all later tracking calls.
         gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(configs);
         gravityEngineSDKInstance.enableAutoTrack(eventTypeList);

        gravityEngineSDKInstance.initialize(SdkEnv.getContext().getString(R.string.gravityengine_token),
                "", "", SdkEnv.getContext().getString(R.string.gravityengine_channel), new InitializeCallback() {
                    @Override
                    public void onFailed(String errorMessage, JSONObject gameInfo) {
                        sdkInit=false;
                        SdkLog.d(TAG, "initialize failed "+errorMessage);
                    }

                    @Override
                    public void onSuccess(JSONObject sdkInfo, JSONObject gameInfo) {
                        sdkInit=true;
                        SdkLog.d(TAG, "initialize success");
                    }
                }, false);
     }

    @Override
    public void onEventRegister() {
        if (!sdkInit){
            return;
        }
        SdkLog.d(TAG, "onEventRegister");
        gravityEngineSDKInstance.trackRegisterEvent();
    }

    @Override
    public void onEventPurchase(int payAmount, String payOrderId, String payCurrency, String productName, String productId) {
        if (!sdkInit){
            return;
        }
        SdkLog.d(TAG, "onEventPurchase "+payAmount+" "+payOrderId+" "+payCurrency+" "+productName+" " +productId);
        // The SDK gets these arguments in a different order: currency comes before the order id,
        // unlike this method's parameter list.
        gravityEngineSDKInstance.trackPayEvent(payAmount, payCurrency, payOrderId, productName, productId);
    }

    @Override
    public void onEventAdShow(String pmtName, String position, String adType, String network, String creativity, float price) {
        if (!sdkInit){
            return;
        }
        // The SDK receives creativity before adType, a different order from this method's
        // parameters; unlike the other hooks, nothing is logged here.
        gravityEngineSDKInstance.trackAdShowEvent(pmtName, position, creativity, adType, network, price);
    }
}
