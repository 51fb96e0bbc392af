/*
 * Instance front end over the static Device API, so callers can use plain object methods. Getters
 * and checks call Device directly on the caller's thread, while actions that open UI, and the
 * review and OAID starts, are handed to AndroidSdk.run. getLaunchData delegates to LaunchManager
 * instead of Device.
 */
package fun.quasalix.vulpesdk.device;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.launch.LaunchManager;

public class DeviceWrapper {

    /**
     * Static, so each new DeviceWrapper replaces the listener stored by earlier instances. Nothing
     * in the shown code passes it on to Device.setListener.
     */
    private static DeviceListener _listener;

    public DeviceWrapper(DeviceListener listener) {
        _listener = listener;
    }

    public String getUdid() {
        return Device.getUdid();
    }

    public String getBundleVersionName() {
        return Device.getBundleVersion();
    }

    public int getBundleVersionCode() {
        return Device.getBundleVersionCode();
    }

    public String getChannel() {
        return Device.getBundleChannel();
    }

    public String getCountryCode() {
        return Device.getCountryCode();
    }

    public String getLanguage() {
        return Device.getLanguage();
    }

    public String getLocalizationCode() {
        return Device.getLocalizationCode();
    }

    public String getSysCurrencyCode() {
        return Device.getSysCurrencyCode();
    }

    /**
     * Review results come back through Device's listener, not as a return value.
     */
    public void showStoreReview() {
        AndroidSdk.run(Device::showStoreReview);
    }

    public String getOaid() {
        return Device.getOaid();
    }

    public void initOaid() {
        AndroidSdk.run(Device::initOaid);
    }

    public int getSdkInt() {
        return Device.getSdkInt();
    }

    public String getReleaseVersion() {
        return Device.getReleaseVersion();
    }

    public int getAndroid8RealWidth() {
        return Device.getAndroid8RealWidth();
    }

    public int getAndroid8RealHeight() {
        return Device.getAndroid8RealHeight();
    }

    public boolean areNotificationsEnabled() {
        return Device.areNotificationsEnabled();
    }

    public void openAppSettings() {
        Device.openAppSettings();
    }

    public void quitApplication() {
        Device.quitApplication();
    }

    public boolean getDevicePrepared() {
        return Device.getDevicePrepared();
    }

    public boolean hasPermission(String permission) {
        return Device.hasPermission(permission);
    }

    /**
     * Returns Device's result, so true only means the install screen was started.
     */
    public boolean installApplication(String friendsApkPath) {
        return Device.installApplication(friendsApkPath);
    }

    public void openAppMarket(String marketPackage, String fallbackUrl) {
        AndroidSdk.run(() -> Device.openAppMarket(marketPackage, fallbackUrl));
    }

    public void openAppMarket2(String packageName, String appUrl, String activityClass, String fallbackUrl) {
        AndroidSdk.run(() -> Device.openAppMarket2(packageName, appUrl, activityClass, fallbackUrl));
    }

    public void shareText(String text) {
        AndroidSdk.run(() -> Device.shareText(text));
    }

    public void setClipBoardText(String text) {
        AndroidSdk.run(() -> Device.setClipBoardText(text));
    }

    public String getClipBoardText() {
        return Device.getCopiedText();
    }

    public void jumpFacebookPage(String url) {
        AndroidSdk.run(() -> Device.jumpFacebookPage(url));
    }

    public boolean isGooglePcPlatform() {
        return Device.isGooglePcPlatform();
    }

    public boolean isPure32BitDevice() {
        return Device.isPure32BitDevice();
    }

    public String getLaunchData(boolean queryUseActivity) {
        return LaunchManager.GetLaunchData(queryUseActivity);
    }
}
