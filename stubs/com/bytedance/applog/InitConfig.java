package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK's InitConfig (stubs/): the app id, channel and settings
 * that AppLog.init is started with.
 */
public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    boolean macEnable;
    boolean imeiEnable;
    boolean autoTrackEnabled;
    boolean logEnable;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }
}
