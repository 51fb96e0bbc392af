/*
 * Adapts the AndroidSDK ad client to AdBase for rewarded ads on the "default" placement. Init
 * builds the listeners and hands them to AndroidSDK.onCreate. Init success arrives later through
 * the init-result callback, which sets mInitResult, and load and play calls refuse until then.
 * PlayAd checks readiness and queues showRewardAd through AndroidSdk.run. The show callbacks
 * report to the game as msgSender messages, filtered by a per-show counter so that only the latest
 * show reports.
 */
package fun.quasalix.vulpesdk.ads.impl;

import com.android.client.AdEventListener;
import com.android.client.AdListener;
import com.android.client.AndroidSDK;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.ads.AdBase;
import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RiseImpl extends AdBase {
    final private static String TAG = "RiseImpl";

    /**
     * Created in Init and used by the paid listener and by every show callback, so Init must run
     * before any of those can fire.
     */
    private MsgSender msgSender;
    /**
     * Set true only by the init-result listener and never reset; IsInitSuccess, BeginLoadAd and
     * PlayAd all read it.
     */
    private boolean mInitResult = false;

    private void runOnUiThread(Runnable r){
        AndroidSdk.run(r);
    }

    @Override
    public void Init() {
        SdkLog.d(TAG, "Init");

        msgSender = new MsgSender("VulpeSdkAdsRiseListener");

        // Global listeners on the builder only log shows, clicks and loads; the paid listener is
        // the only one that sends to the game.
        AndroidSDK.Builder builder = new AndroidSDK.Builder()
                .setAdEventListener(new AdEventListener() {
                    @Override
                    public void onAdShow(String adUnitId, String adInfo, int errorCode) {
                        super.onAdShow(adUnitId, adInfo, errorCode);
                        SdkLog.d(TAG, "global onAdShow::" + adUnitId + "::" + adInfo + "::" + errorCode);
                    }

                    @Override
                    public void onAdClicked(String adUnitId, String adInfo, int errorCode) {
                        super.onAdClicked(adUnitId, adInfo, errorCode);
                        SdkLog.d(TAG, "global onAdClicked::" + adUnitId + "::" + adInfo + "::" + errorCode);
                    }
                })
                .setAdLoadedListener(adUnitId -> SdkLog.d(TAG, "global onAdLoaded::" + adUnitId))
                .setGmsPaidEventListener(paidInfo -> {
                    SdkLog.d(TAG, "global onGMSPaid::" + paidInfo);
                    JSONObject json = new JSONObject();
                    for (String key : paidInfo.keySet()) {
                        SdkLog.d(TAG, "global onGMSPaid::" + key + ":" + paidInfo.get(key));
                        try {
                            json.putOpt(key, paidInfo.get(key));
                        } catch (JSONException e) {
                            SdkLog.e(TAG, "global onGMSPaid::" + key + " error");
                        }
                    }
                    msgSender.send("OnGMSPaid", json.toString());
                })
                .setInitResultListener(() -> {
                    SdkLog.d(TAG, "onInitialized");
                    mInitResult = true;
                });
        // The builder, with all its listeners, takes effect only here, bound to the game activity
        // from SdkEnv.
        AndroidSDK.onCreate(SdkEnv.gameActivity(), builder);
    }

    @Override
    public boolean BeginLoadAd() {
        //加载激励
        if (!IsInitSuccess()) {
            SdkLog.d(TAG, "IsInitSuccess false");
            return false;
        }
        // Once init has succeeded this returns true, whatever loadRewardAd does.
        loadRewardAd();
        return true;
    }

    private void loadRewardAd(){
        SdkLog.d(TAG, "loadRewardAd no impl");
    }

    @Override
    public boolean IsInitSuccess() {
        return mInitResult;
    }

    @Override
    public boolean IsAnyAdLoaded() {
        boolean isInitSuccess = IsInitSuccess();
        // Readiness is asked from the SDK on every call and is never cached here; a true result
        // needs both init success and a ready ad.
        boolean isRewardAdReady = AndroidSDK.hasRewardAd("default");
        SdkLog.d(TAG, String.format("IsAnyAdLoaded isInitSuccess:%b, isRewardAdNotNull:%b, isRewardAdReady:%b ", isInitSuccess, true, isRewardAdReady));
        return isInitSuccess && isRewardAdReady;
    }

    @Override
    public boolean PlayAd() {
        if (!IsInitSuccess()){
            SdkLog.d(TAG, "IsInitSuccess false");
            return false;
        }
        SdkLog.d(TAG, "PlayAd");
        if (IsAnyAdLoaded()){
            SdkLog.d(TAG, "IsAnyAdLoaded true");
            // The show is queued, so true means it was handed off, not that it played.
            // showRewardAd checks readiness again when it runs and does nothing if the ad is gone
            // by then.
            runOnUiThread(()->{
                showRewardAd();
            });
            return true;
        }
        SdkLog.d(TAG, "IsAnyAdLoaded false ");
        return false;
    }

    @Override
    public void ForceFinish() {
    }

    @Override
    public void RequestPermission() {
    }

    @Override
    public void SetUserId(String userId) {
    }

    @Override
    public void Deinit() {
    }

    /**
     * Counts shows so that callbacks from an older show can be told apart from the current one.
     */
    private int _currentAdIdx = 0;
    private void showRewardAd() {
        if (AndroidSDK.hasRewardAd("default")) {
            // Pre-increment gives each show a new id: the first show gets 1, the second 2.
            // Callbacks compare the id they captured with the current counter. A late callback
            // from show 1 that arrives after show 2 started sees 2 != 1 and sends nothing.
            int adIdx = ++_currentAdIdx;
            AndroidSDK.showRewardAd("default", new AdListener() {

                @Override
                public void onAdShow() {
                    super.onAdShow();
                    SdkLog.d(TAG, "impl::rewarded::onAdShow: adIdx:" + adIdx + " currentAdIdx:" + _currentAdIdx);
                    if (_currentAdIdx == adIdx) {
                        // Only onAdShow, onAdShowFails, onAdReward and onAdClosed send messages;
                        // the load and click callbacks only log.
                        msgSender.send("OnAdStartPlay", "");
                    }
                }

                @Override
                public void onAdLoadSuccess() {
                    super.onAdLoadSuccess();
                    SdkLog.d(TAG, "impl::rewarded::onAdLoadSuccess: adIdx:" + adIdx + " currentAdIdx:" + _currentAdIdx);
                }

                @Override
                public void onAdLoadFails() {
                    super.onAdLoadFails();
                    SdkLog.d(TAG, "impl::rewarded::onAdLoadFails: adIdx:" + adIdx + " currentAdIdx:" + _currentAdIdx);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    SdkLog.d(TAG, "impl::rewarded::onAdClicked: adIdx:" + adIdx + " currentAdIdx:" + _currentAdIdx);
                }

                @Override
                public void onAdShowFails() {
                    super.onAdShowFails();
                    SdkLog.d(TAG, "impl::rewarded::onAdShowFails: adIdx:" + adIdx + " currentAdIdx:" + _currentAdIdx);
                    if (_currentAdIdx == adIdx) {
                        msgSender.send("OnAdPlayError", "");
                    }
                }

                @Override
                public void onAdReward(boolean isSkipped) {
                    super.onAdReward(isSkipped);
                    SdkLog.d(TAG, "impl::rewarded::onAdReward:: skip:" + isSkipped + " adIdx:" + adIdx + " currentAdIdx:" + _currentAdIdx);
                    if (_currentAdIdx == adIdx) {
                        // A skipped reward is reported as OnAdPlayError. A full view sends
                        // OnAdPlayComplete and then OnAdPlayRewardVerify, in that order.
                        if (isSkipped) {
                            msgSender.send("OnAdPlayError", "");
                        } else {
                            msgSender.send("OnAdPlayComplete", "");
                            msgSender.send("OnAdPlayRewardVerify", "");
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SdkLog.d(TAG, "impl::rewarded::onAdClosed: adIdx:" + adIdx + " currentAdIdx:" + _currentAdIdx);
                    if (_currentAdIdx == adIdx) {
                        // OnAdClose is sent only for the current show, independent of whether a
                        // reward message was sent first.
                        msgSender.send("OnAdClose", "");
                    }
                }
            });
        }
    }

    /**
     * Per-show flag holder. IsPlayComplete needs Showed, Reward and Clicked all true and
     * ShowFailed false, and Closed is only logged. For example, Showed and Reward true with
     * Clicked false gives false.
     */
    private class RewardAdPlayState {
        public boolean Showed = false;
        public boolean Clicked = false;
        public boolean Reward = false;
        public boolean Closed = false;
        public boolean ShowFailed = false;

        public boolean IsPlayComplete() {
            boolean isComplete = Showed && Reward && Clicked && (!ShowFailed);
            SdkLog.d(TAG, String.format("impl::RewardAdPlayState Showed:%s,Reward:%s,Clicked:%s,ShowFailed:%s,Closed:%s",
                    String.valueOf(Showed),
                    String.valueOf(Reward),
                    String.valueOf(Clicked),
                    String.valueOf(ShowFailed),
                    String.valueOf(Closed)));
            SdkLog.d(TAG, "impl::RewardAdPlayState IsPlayComplete:" + isComplete);
            return isComplete;
        }
    }
}
