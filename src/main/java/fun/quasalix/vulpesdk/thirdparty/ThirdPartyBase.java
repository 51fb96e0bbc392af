/*
 * Default adapter for a platform channel, meant to be subclassed. Each early step (init, upgrade
 * check, login) reports success to its callback at once, on the calling thread. The lifecycle
 * hooks do nothing, and both capability queries answer false, so a subclass overrides only the
 * steps its channel needs.
 */
package fun.quasalix.vulpesdk.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import fun.quasalix.vulpesdk.common.SdkLog;

public class ThirdPartyBase {

    /**
     * Log tag that showLog passes to SdkLog. It is protected and not final, so a subclass can
     * replace it with its own tag.
     */
    protected String TAG = "TP";

    public interface EarlyInitCallback { void onInitSuccess(); void onInitFailed(); }
    /**
     * Only the success callback is invoked here; a subclass that overrides this must call one of
     * the two callbacks itself, or the caller waits with no answer.
     */
    public void onEarlyInit(EarlyInitCallback cb) { cb.onInitSuccess(); }

    public interface EarlyCheckUpgradeCallback { void onUpgradeSuccess();  void onUpgradeFailed(); }
    public void onEarlyCheckUpgrade(EarlyCheckUpgradeCallback cb) { cb.onUpgradeSuccess(); }

    public interface EarlyLoginCallback { void onLoginSuccess();  void onLoginFailed(); }
    public void onEarlyLogin(EarlyLoginCallback cb) { cb.onLoginSuccess(); }

    public void showLog(String message) { SdkLog.d(TAG, message); }
    public void onApplicationCreate(Application application) {}
    public void onCreate(Activity activity) {}
    public void onStart() {}
    public void onStop() {}
    public void onPause() {}
    public void onResume() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}

    /**
     * Base default is false.
     */
    public boolean needInteractiveLogin() { return false; }
    public boolean needBeforeInit() { return false; }
}
