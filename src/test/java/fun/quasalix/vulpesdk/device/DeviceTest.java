/*
 * Robolectric tests that start the game through StartGame and check what MainEntry's DeviceWrapper
 * reports. Most facts are read from the emulated device at init and follow the locale qualifiers,
 * shadowed system features and ABI list. The OAID arrives only after posted work runs, and is then
 * forwarded to the game as a listener message. Notification state and the 32-bit check are re-read
 * after the environment changes, and the new answers show, so these two are worked out when asked.
 */
package fun.quasalix.vulpesdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;

import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.MainEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Returns MainEntry's static deviceWrapper, so the field is read only after startGame has run;
     * true is passed to startGame here, false in the other test classes.
     */
    static DeviceWrapper startDevice() {
        StartGame.startGame(true);
        return MainEntry.deviceWrapper;
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void factsAreReadFromTheDeviceAtInit() {
        // The feature and the ABI list are set before startDevice so that init already sees them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE", true);
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"armeabi-v7a", "armeabi"});
        DeviceWrapper device = startDevice();
        assertEquals("5f2b0c1d9e8a7b6c", device.getUdid());
        assertEquals("1.0", device.getBundleVersionName());
        assertEquals(1, device.getBundleVersionCode());
        assertEquals("GooglePlay", device.getChannel());
        // Country, language and currency follow the fr-rFR qualifier, yet the localization code
        // stays "en".
        assertEquals("FR", device.getCountryCode());
        assertEquals("fr", device.getLanguage());
        assertEquals("EUR", device.getSysCurrencyCode());
        assertEquals("en", device.getLocalizationCode());
        assertEquals(35, device.getSdkInt());
        assertEquals(Build.VERSION.RELEASE, device.getReleaseVersion());
        assertTrue(device.isGooglePcPlatform());
        assertTrue(device.isPure32BitDevice());
        assertTrue(device.getDevicePrepared());

        // Notifications are reported off while POST_NOTIFICATIONS is not granted; after the grant
        // the same wrapper reports true.
        assertFalse(device.areNotificationsEnabled());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(device.areNotificationsEnabled());

        // With a 64-bit ABI first in the list the device is no longer pure 32-bit, so the check
        // follows Build.SUPPORTED_ABIS as it is at the time of the call.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a", "armeabi-v7a"});
        assertFalse(device.isPure32BitDevice());
    }

    @Test
    @Config(qualifiers = "en")
    public void aLocaleWithoutCountryHasNoCurrency() {
        DeviceWrapper device = startDevice();
        // The "en" qualifier has no region, so the country code is empty and the currency is the
        // "_PFD_" value. With no Play feature set, isGooglePcPlatform is false.
        assertEquals("", device.getCountryCode());
        assertEquals("_PFD_", device.getSysCurrencyCode());
        assertFalse(device.isGooglePcPlatform());
    }

    @Test
    public void oaidComesFromTheCertifiedSdkAndReachesTheGame() {
        DeviceWrapper device = startDevice();
        assertNull(device.getOaid());
        device.initOaid();
        // idle runs the work that initOaid posted; before it, getOaid still returns null.
        StartGame.idle();
        String oaid = device.getOaid();
        assertNotNull(oaid);
        assertTrue(StartGame.gameMessages().contains("VulpeSdkDeviceListener.OnGetOaidSuccess: " + oaid));

        // Without a listener the OAID is only kept.
        Device.setListener(null);
        device.initOaid();
        StartGame.idle();
        assertEquals(oaid, device.getOaid());
    }
}
