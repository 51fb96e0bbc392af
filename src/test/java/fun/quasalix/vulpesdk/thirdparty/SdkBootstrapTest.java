/*
 * Exercises the startup manager and the main entry on a launched game. InitAndroid sets up the
 * wrappers and the device, and MainEntry.onCreate picks modules by the PFChannel meta-data.
 * Lifecycle calls and the early-init chain report back to the game. Meta-data is set through
 * MetaData before the calls that read it, and StartGame.idle runs posted work before each check.
 */
package fun.quasalix.vulpesdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import fun.quasalix.MetaData;
import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.ads.AdsGroMore;
import fun.quasalix.vulpesdk.ads.AdsHuawei;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.facebook.FacebookWrapper;
import fun.quasalix.vulpesdk.vk.VKWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {

    @Test
    public void initAndroidPreparesTheDeviceAfterEveryWrapper() {
        QuasalixActivity game = StartGame.launchGame();
        ThirdPartyMgr.InitAndroid(true);
        // Idling lets the work InitAndroid posts to the main looper finish before the checks.
        StartGame.idle();
        assertTrue(Device.getDevicePrepared());
        assertNotNull(Device.getBundleVersion());
        assertTrue(FacebookWrapper.IsSDKActive());
        assertTrue(VKWrapper.IsSDKActive());

        // Even with a module mask of zero, onCreate sets up the device wrapper.
        MainEntry.onCreate(game, 0, true);
        assertTrue(MainEntry.deviceWrapper.getDevicePrepared());
    }

    @Test
    public void supportedAdNetworksWithoutTheirBackendsLeaveTheStartGoing() {
        StartGame.launchGame();
        // Lists ad networks as supported although their SDKs have no backend here; InitAndroid
        // must still finish and prepare the device.
        MetaData.set("PFSDKSupport", "SDK_ADS_MIMO|SDK_ADS_GROMORE|SDK_ADS_VIVO|SDK_ADS_HUAWEI|SDK_ADS_JIUYOU|SDK_ADS_4399|SDK_ADS_YYB|SDK_ADS_MOBAD");
        ThirdPartyMgr.InitAndroid(false);
        StartGame.idle();
        assertTrue(Device.getDevicePrepared());
        // Those networks report that init did not succeed instead of stopping the start.
        assertFalse(AdsGroMore.IsInitSuccess());
        assertFalse(AdsHuawei.IsInitSuccess());
    }

    @Test
    public void anAppWithoutItsMetaDataStartsWithNoChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // First pass: the PFChannel key is cleared while the meta-data bundle still exists.
        MetaData.set("PFChannel", null);
        app.onCreate();
        // Second pass: the whole meta-data bundle is removed from the package info, and both
        // onCreate and GetMetaData must cope with it being null, the latter giving null.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        app.onCreate();
        assertNull(Utils.GetMetaData(app, "PFChannel"));
    }

    @Test
    public void modulesFollowTheChannelAndTheReviewNeedsItsModule() {
        QuasalixActivity game = StartGame.launchGame();
        ThirdPartyMgr.InitAndroid(false);

        MetaData.set("PFChannel", "Huawei");
        // Huawei: no Google login wrapper but local notifications, and the store review reports a
        // null review manager.
        MainEntry.onCreate(game, ALL_MODULES, false);
        StartGame.idle();
        assertNull(MainEntry.googleLoginWrapper);
        assertNotNull(MainEntry.localNotificationWrapper);
        MainEntry.deviceWrapper.showStoreReview();
        StartGame.idle();
        assertTrue(StartGame.gameMessages().contains("VulpeSdkDeviceListener.OnReviewFailed: review manager is null."));

        // Catappult: the Google login module is present even though the caller asks for no
        // modules.
        MetaData.set("PFChannel", "Catappult");
        MainEntry.onCreate(game, 0, false);
        StartGame.idle();
        assertNotNull(MainEntry.googleLoginWrapper);
        assertNotNull(MainEntry.localNotificationWrapper);

        // GooglePlay: the review completes and is answered through the device listener.
        MetaData.set("PFChannel", "GooglePlay");
        MainEntry.onCreate(game, 0, false);
        StartGame.idle();
        assertNotNull(MainEntry.googleLoginWrapper);
        assertNotNull(MainEntry.localNotificationWrapper);
        MainEntry.deviceWrapper.showStoreReview();
        StartGame.idle();
        assertTrue(StartGame.gameMessages().contains("VulpeSdkDeviceListener.OnReviewComplete: review completed."));
    }

    /** Every module bit; the channel's set replaces what the caller asks for. */
    private static final long ALL_MODULES = 0x1010101;

    @Test
    public void lifecycleCallsReachTheGameOnceStarted() {
        QuasalixActivity game = StartGame.launchGame();
        // onCreate must come before the lifecycle calls so that they reach the game.
        MainEntry.onCreate(game, 0, true);
        StartGame.idle();
        MainEntry.onStart();
        MainEntry.onResume();
        MainEntry.onPause();
        MainEntry.onStop();
        MainEntry.onDestroy();
        StartGame.idle();
        List<String> lifecycle = new ArrayList<>();
        // Keeps only the OutputInfo lines, stripped of their prefix, so that their order can be
        // checked.
        for (String message : StartGame.gameMessages()) {
            if (message.startsWith("VulpeSdkListener.OutputInfo: ")) {
                lifecycle.add(message.substring("VulpeSdkListener.OutputInfo: ".length()));
            }
        }
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onDestroy"), lifecycle);
    }

    @Test
    public void channelAnswersWithoutAChannelClass() {
        StartGame.launchGame();
        // With no channel set, the name defaults to GooglePlay, and neither interactive login nor
        // a pre-init step is needed.
        assertEquals("GooglePlay", ThirdPartyMgr.GetChannelName());
        assertFalse(ThirdPartyMgr.NeedInteractiveLogin());
        assertFalse(ThirdPartyMgr.NeedBeforeInit());
        List<String> steps = new ArrayList<>();
        ThirdPartyMgr.onEarlyInit(new ThirdPartyBase.EarlyInitCallback() {
            public void onInitSuccess() { steps.add("init"); }
            public void onInitFailed() { steps.add("init failed"); }
        });
        ThirdPartyMgr.onEarlyCheckUpgrade(new ThirdPartyBase.EarlyCheckUpgradeCallback() {
            public void onUpgradeSuccess() { steps.add("upgrade"); }
            public void onUpgradeFailed() { steps.add("upgrade failed"); }
        });
        ThirdPartyMgr.onEarlyLogin(new ThirdPartyBase.EarlyLoginCallback() {
            public void onLoginSuccess() { steps.add("login"); }
            public void onLoginFailed() { steps.add("login failed"); }
        });
        // The steps are checked without idling, so each callback ran synchronously and in call
        // order.
        assertEquals(List.of("init", "upgrade", "login"), steps);
    }
}
