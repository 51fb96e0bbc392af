/*
 * Checks the DeviceWrapper actions that leave the game: settings screens, store pages, sharing,
 * the clipboard, the Facebook page, APK install, a permission check and quitting. Each test starts
 * the game fresh and reads what an action started through started(), which idles first so any work
 * the action posted has run. handledBy registers a resolver entry so that branches needing an
 * installed handler can be reached.
 */
package fun.quasalix.vulpesdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.MainEntry;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {
    private QuasalixActivity game;
    private DeviceWrapper device;

    @Before
    public void setUp() {
        game = StartGame.startGame(false);
        device = MainEntry.deviceWrapper;
        // The launch itself leaves started intents queued. Clearing them means each later check
        // sees only the activity started by the action under test.
        shadowOf(game).clearNextStartedActivities();
    }

    private ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** Some installed app handles this intent. */
    private void handledBy(Intent intent, String packageName) {
        // Registers this exact intent with Robolectric's package manager, so code that resolves it
        // finds packageName as a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        packages().addResolveInfoForIntent(intent, info);
    }

    private Intent started() {
        StartGame.idle();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void appSettingsOpenTheDetailsScreenOrMiuisEditorWhereItResolves() {
        device.openAppSettings();
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // Without MIUI, the app details screen opens for "package:" plus the game's package name.
        assertEquals(Uri.parse("package:" + game.getPackageName()), details.getData());

        // Overrides the property BrandUtils reads through SystemProperties, so the device now
        // reports as MIUI.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V140");
        device.openAppSettings();
        // On MIUI, with no handler for the permission editor, nothing is started at all. There is
        // no fallback to the details screen.
        assertNull(started());
        handledBy(new Intent("miui.intent.action.APP_PERM_EDITOR"), "com.miui.securitycenter");
        device.openAppSettings();
        Intent editor = started();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        // The editor receives the game's package name in the extra_pkgname extra.
        assertEquals(game.getPackageName(), editor.getStringExtra("extra_pkgname"));
    }

    @Test
    public void storePagesFallBackToTheirUrlWhenNoAppHandlesThem() {
        // With checkActivities on, Robolectric fails a start whose intent nothing resolves. Each
        // fallback below is therefore actually exercised rather than silently ignored.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.example.com/store/apps/details?id=" + game.getPackageName();
        handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "org.example.browser");

        device.openAppMarket("com.android.vending", web);
        // With only the browser registered, openAppMarket opens the web URL.
        assertEquals(web, started().getDataString());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game.getPackageName()))
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage("com.android.vending");
        handledBy(market, "com.android.vending");
        device.openAppMarket("com.android.vending", web);
        Intent opened = started();
        assertEquals("com.android.vending", opened.getPackage());
        assertEquals("market://details?id=" + game.getPackageName(), opened.getDataString());

        device.openAppMarket2("com.example.store", "store://app/42", "com.example.store.Detail", web);
        // openAppMarket2 takes a package, a URI, an activity class and a web URL. Until the
        // explicit component resolves, it opens the web URL.
        assertEquals(web, started().getDataString());
        Intent explicit = new Intent(Intent.ACTION_VIEW, Uri.parse("store://app/42")).addCategory(Intent.CATEGORY_DEFAULT)
                .setComponent(new ComponentName("com.example.store", "com.example.store.Detail"));
        handledBy(explicit, "com.example.store");
        device.openAppMarket2("com.example.store", "store://app/42", "com.example.store.Detail", web);
        assertEquals("com.example.store.Detail", started().getComponent().getClassName());
    }

    @Test
    public void shareClipboardAndFacebookPage() {
        device.shareText("Join me in the game");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text travels inside the chooser's EXTRA_INTENT, not on the chooser itself.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me in the game", share.getStringExtra(Intent.EXTRA_TEXT));

        device.setClipBoardText("ROOM-42");
        // Idles before reading the text back, so any posted clipboard write has landed.
        StartGame.idle();
        assertEquals("ROOM-42", device.getClipBoardText());

        device.jumpFacebookPage("https://www.facebook.com/quasalixgames");
        // Without com.facebook.katana installed, the page URL opens exactly as given.
        assertEquals("https://www.facebook.com/quasalixgames", started().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002851;
        packages().installPackage(facebook);
        device.jumpFacebookPage("https://www.facebook.com/quasalixgames");
        assertEquals("fb://facewebmodal/f?href=https://m.facebook.com/quasalixgames", started().getDataString());
    }

    @Test
    public void apkInstallGoesThroughTheFileProvider() throws Exception {
        File apk = new File(game.getFilesDir(), "update.apk");
        // An empty file in the app's files directory is enough for the install intent to be built.
        new FileOutputStream(apk).close();
        assertTrue(device.installApplication(apk.getPath()));
        Intent install = started();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://" + game.getPackageName() + ".provider/files/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A path outside the app's directories makes installApplication return false.
        assertFalse(device.installApplication("/outside/the/app/update.apk"));
    }

    @Test
    public void permissionCheckAndQuit() {
        assertFalse(device.hasPermission(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // hasPermission follows what is granted to the application, turning true right after the
        // grant.
        assertTrue(device.hasPermission(Manifest.permission.CAMERA));
        device.quitApplication();
        // quitApplication kills the game's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
