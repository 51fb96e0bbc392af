/*
 * Base class for ad network adapters. Each method here is a no-op or returns false, so an adapter
 * reports no support until it overrides a method. SetAdUnitCode is the one method with behavior:
 * it stores the code for subclasses to use.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkLog;

public class AdBase {
    /**
     * Null until SetAdUnitCode is called.
     */
    protected String mAdUnitCode;
    public void Init(){}
    public void Deinit() {}
    public boolean IsInitSuccess() {
        return false;
    }

    public boolean IsAnyAdLoaded()
    {
        return false;
    }

    public boolean BeginLoadAd() {
        return false;
    }

    public boolean PlayAd() {
        return false;
    }

    public void SetUserId(String userId){}

    public void RequestPermission() {}

    public void ForceFinish(){

    }

    public void SetAdUnitCode(String adUnitCode){
        mAdUnitCode = adUnitCode;
        SdkLog.d("SetAdUnitCode: mAdUnit:" + adUnitCode);
    }
}
