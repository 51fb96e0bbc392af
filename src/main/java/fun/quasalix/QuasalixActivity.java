/*
 * Main game activity built on the Unity player. onCreate loads the native library "v" and runs its
 * init before Unity's own setup, then starts the SDK environment, third-party manager,
 * permissions, intent handling and the launch screen. Every other lifecycle, result and permission
 * callback calls super first and then forwards to the SDK helpers. Intents go through one shared
 * processIntent chain, both at creation and in onNewIntent. The creating intent is stored as the
 * launch intent, and later intents are stored as resume intents.
 */
package fun.quasalix;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.unity3d.player.UnityPlayerActivity;

import fun.quasalix.vulpesdk.IntentDataCache.IntentDataCache;
import fun.quasalix.vulpesdk.LaunchScreen.PFLaunchScreen;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.facebook.FacebookWrapper;
import fun.quasalix.vulpesdk.launch.LaunchManager;
import fun.quasalix.vulpesdk.oap.OapLoginScheme;
import fun.quasalix.vulpesdk.payermax.PayerMaxScheme;
import fun.quasalix.vulpesdk.paypal.PayPalWrapper;
import fun.quasalix.vulpesdk.permission.Permission;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;
import fun.quasalix.vulpesdk.trackingio.log.TrackingIOLogWrapper;
import fun.quasalix.vulpesdk.vk.VKWrapper;
import fun.quasalix.vulpesdk.xsolla.XsollaWrapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QuasalixActivity extends UnityPlayerActivity
{    
    private static final String TAG = "PF-PA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SdkLog.d(TAG, "[Time] onCreate");
        // The library must be loaded before initVLib is called, because that native method is
        // bound from it; calling it first would throw UnsatisfiedLinkError.
        System.loadLibrary("v");
        SdkLog.d(TAG, "[Time] loadLibrary ");
        initVLib();
        SdkLog.d(TAG, "[Time] initVLib ");
        super.onCreate(savedInstanceState);
        SdkLog.d(TAG, "[Time] super.onCreate");  
        // Runs after super.onCreate, so the package manager lookup happens once the Unity activity
        // is set up.
        printKeyHash();
        SdkEnv.onCreate(this);
        ThirdPartyMgr.onCreate(this);
        Permission.init(this);
        processIntent(getIntent());
        PFLaunchScreen.getInstance().Init(this);  
        SdkLog.d(TAG, "[Time] PFLaunchScreen Init");     
        PFLaunchScreen.getInstance().show();   
        SdkLog.d(TAG, "[Time] PFLaunchScreen show");  
        
        // QuasalixPrivacyActivity already recorded the original launch intent and forwards a new
        // one marked with its extra. Skipping that one keeps the original from being overwritten.
        if(!QuasalixPrivacyActivity.IsLaunchByPrivacyActivity(getIntent()))
        {
            LaunchManager.SetLaunchIntent(getIntent());
        }
    }

    /**
     * Computes a SHA-1 digest of each signing certificate and logs it Base64-encoded. A missing
     * package or digest algorithm is only logged, never thrown, so onCreate continues either way.
     */
    private void printKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest is created for each certificate, so no bytes from an earlier
                // signature mix into the next hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // The hash is always computed, but it is only written out when debug logging is
                // on.
                if(SdkLog.isDebug()) SdkLog.d(TAG, "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.e(TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            SdkLog.e(TAG, e.getMessage());
        }
    }
    
    /**
     * A null intent returns early. Otherwise the same intent goes to the intent cache, PayerMax,
     * OAP login and PayPal handlers, in that fixed order.
     */
    private void processIntent(Intent intent) {
        if (null == intent)
            return;
        
        SdkLog.d(TAG, "processIntent intent=" + intent);
        SdkLog.d(TAG, "processIntent scheme=" + intent.getScheme());

        IntentDataCache.ProcessIntent(intent);
        PayerMaxScheme.ProcessIntent(intent);
        OapLoginScheme.ProcessIntent(intent);
        PayPalWrapper.ProcessIntent(intent);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches all five handlers in this order; nothing here filters by
        // requestCode.
        SdkLog.d(TAG, "QuasalixActivity onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        MainEntry.onActivityResult(requestCode, resultCode, data);
        ThirdPartyMgr.onActivityResult(requestCode, resultCode, data);
        FacebookWrapper.onActivityResult(requestCode, resultCode, data);
        XsollaWrapper.onActivityResult(requestCode, resultCode, data);
        VKWrapper.onActivityResult(requestCode, resultCode, data);
	}
        
    @Override
    public void onStart() {
        super.onStart();
        ThirdPartyMgr.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        ThirdPartyMgr.onStop();
    }
    @Override
    public void onPause() {
        super.onPause();
        ThirdPartyMgr.onPause();
        FacebookWrapper.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ThirdPartyMgr.onResume();
        FacebookWrapper.onResume();
    }
    
    @Override
    public void onDestroy() {
        // The third-party manager and tracking exit run after the Unity activity has been
        // destroyed.
        super.onDestroy();
        ThirdPartyMgr.onDestroy();
        TrackingIOLogWrapper.OnExit();
    }
        
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdPartyMgr.onNewIntent(intent);
        processIntent(intent);
        // Intents delivered to the running instance are stored as resume intents, so the launch
        // intent recorded in onCreate is not replaced.
        LaunchManager.SetResumeIntent(intent);
    }

    /**
     * Implemented in the native library "v" loaded at the start of onCreate.
     */
    public native void initVLib();
}
