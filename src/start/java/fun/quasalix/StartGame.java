package fun.quasalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.device.DeviceWrapper;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example (README): Robolectric stands for the device and this class for the game's C#
 * side. It launches the app from its launcher icon, accepts the privacy dialog as a first-time
 * user, reaches the game screen, makes the game's start-up calls and prints what the game reads
 * and receives. Run it with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        QuasalixActivity game = startGame(true);
        System.out.println("Privacy dialog, accepted: "
                + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText());
        System.out.println("Game screen: " + game.getClass().getName());

        DeviceWrapper device = MainEntry.deviceWrapper;
        System.out.println("udid: " + device.getUdid());
        System.out.println("version: " + device.getBundleVersionName() + " (" + device.getBundleVersionCode() + ")");
        System.out.println("channel: " + device.getChannel());
        System.out.println("language: " + device.getLanguage() + ", country: " + device.getCountryCode());
        System.out.println("currency: " + device.getSysCurrencyCode() + ", lc_code: " + device.getLocalizationCode());
        System.out.println("SDK level: " + device.getSdkInt() + ", prepared: " + device.getDevicePrepared());
        System.out.println("launch data: " + device.getLaunchData(false));
        device.initOaid();
        idle();
        System.out.println("OAID: " + device.getOaid());
        System.out.println("Messages the game received:");
        for (String message : gameMessages()) {
            System.out.println("  " + message);
        }
    }

    /** What the game has received so far, as the Unity stand-in logs it: "object.method: message". */
    public static List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The game's start: a first-time user's launch, then the game's start-up calls. */
    public static QuasalixActivity startGame(boolean debug) {
        QuasalixActivity game = launchGame();
        ThirdPartyMgr.InitAndroid(debug);
        MainEntry.onCreate(game, 0, debug);
        idle();
        return game;
    }

    /** A first-time user's launch: the launcher icon, the privacy dialog accepted, the game screen. */
    public static QuasalixActivity launchGame() {
        return launchGameController().get();
    }

    public static ActivityController<QuasalixActivity> launchGameController() {
        prepareDevice();
        ActivityController<QuasalixPrivacyActivity> privacy = launchFromLauncher();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        return enterGame(privacy.get());
    }

    /**
     * What a device has and Robolectric's lacks: the signing certificate of every installed app
     * and an ANDROID_ID.
     */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("308201a2a00302010202")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b0c1d9e8a7b6c");
    }

    /** Starts the app as a tap on its launcher icon does. */
    public static ActivityController<QuasalixPrivacyActivity> launchFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(QuasalixPrivacyActivity.class, launch).setup();
    }

    /** Starts the game screen with the intent that the given screen started, as the system would. */
    public static ActivityController<QuasalixActivity> enterGame(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        Log.d("StartGame", "entering the game with " + started);
        return Robolectric.buildActivity(QuasalixActivity.class, started).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
