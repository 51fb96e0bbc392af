/*
 * MultiDexApplication subclass that, at process start and before any activity runs, registers
 * itself with the SDK's activity manager and initialises the third-party manager and ByteDance
 * logging. The memory and configuration callbacks only call super.
 */
package fun.quasalix;

import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import fun.quasalix.vulpesdk.ActivityManager;
import fun.quasalix.vulpesdk.bytedance.log.ByteDanceLog;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

public class QuasalixApplication extends MultiDexApplication {
    @Override  
    public void onCreate() {  
        super.onCreate();
        ActivityManager.Register(this);
        ThirdPartyMgr.onApplicationCreate(this);
        ByteDanceLog.onApplicationCreate(this);
    }
    
    @Override  
    public void onTrimMemory(int level) {  
        super.onTrimMemory(level);
    }

    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);
    }  

    @Override  
    public void onLowMemory() {  
        super.onLowMemory();
    }

}
