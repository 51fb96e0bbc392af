package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

/**
 * Stand-in for the ByteDance conversion SDK's BDConvert (stubs/): init keeps the context and the
 * AppLog instance it reports conversions through.
 */
public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    private Context context;
    private AppLog appLog;

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, AppLog appLog) {
        this.context = context;
        this.appLog = appLog;
    }
}
