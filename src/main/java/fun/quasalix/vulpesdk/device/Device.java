/*
 * Gathers device, app and locale facts from the host activity into static fields, and exposes
 * system actions such as install, settings, store review, market links, sharing, the clipboard and
 * OAID lookup. init must run first with the game activity, because most methods read the stored
 * _activity it sets. Review and OAID results arrive asynchronously and go to the static
 * DeviceListener set through setListener. Market, URL, share and clipboard calls use
 * SdkEnv.gameActivity() rather than _activity. All state is static, so there is one shared copy
 * per process.
 */
package fun.quasalix.vulpesdk.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.BrandUtils;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.permission.Permission;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

public class Device {

    private static final String TAG = "Device";
    /**
     * Stored in _sysCurrencyCode when Currency.getInstance rejects the locale, so callers get this
     * fixed marker instead of null.
     */
    private static final String UNKNOWN_CURRENCY_CODE = "_PFD_";

    // 系统信息
    private static String _udid;
    private static String _bundleChannel;
    private static String _bundleVersion;
    private static int _bundleVersionCode;
    private static String _countryCode;
    private static String _language;
    private static String _localizationCode;
    private static String _sysCurrencyCode;
    private static int _sdkInt;
    private static String _releaseVersion;
    /**
     * Cached by init and refreshed by each areNotificationsEnabled() call; if
     * NotificationManagerCompat.from gives null, the previous value is kept.
     */
    private static boolean _areNotificationsEnabled;

    private static ReviewManager _reviewManager;

    /**
     * Both stay -1 unless init runs on API 26 or 27 and getRealSize succeeds.
     */
    private static int _android8RealWidth;
    private static int _android8RealHeight;

    /**
     * Set only by setPrepared, and nothing here clears it, so once true it stays true for the
     * process.
     */
    private static boolean _devicePrepared;

    /**
     * Receives review and OAID results; while it is null those results only reach the error log.
     */
    private static DeviceListener _listener;

    /**
     * Set by init and read by hasPermission, installApplication, isGooglePcPlatform,
     * openAppSettings, areNotificationsEnabled, the review methods and initOaid.
     */
    private static Activity _activity;

    public static String getUdid() {
        return _udid;
    }

    public static String getBundleVersion() {
        return _bundleVersion;
    }

    public static int getBundleVersionCode() {
        return _bundleVersionCode;
    }

    public static String getBundleChannel() {
        return _bundleChannel;
    }

    public static String getCountryCode() {
        return _countryCode;
    }

    public static String getLanguage() {
        return _language;
    }

    public static String getLocalizationCode() {
        return _localizationCode;
    }

    public static String getSysCurrencyCode() {
        return _sysCurrencyCode;
    }

    public static int getSdkInt() {
        return _sdkInt;
    }

    public static String getReleaseVersion() {
        return _releaseVersion;
    }

    public static int getAndroid8RealWidth() {
        return _android8RealWidth;
    }

    public static int getAndroid8RealHeight() {
        return _android8RealHeight;
    }

    public static boolean getDevicePrepared() {
        return _devicePrepared;
    }

    /**
     * Null until an OAID lookup started by initOaid has succeeded.
     */
    public static String getOaid() {
        return OaidMgr.getInstance().getOaid();
    }

    /**
     * Needs init first, since the check runs against the stored _activity.
     */
    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(_activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only means the install screen was requested, not that anything was installed; any
     * exception, such as no provider for the authority, a path outside its configured paths, or no
     * handling activity, gives false.
     */
    public static boolean installApplication(String filePath) {
        try {
            File file = new File(filePath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                _activity.startActivity(intent);
            } else {
                // Below API 24 a plain file URI is allowed; NEW_TASK is set here but not in the
                // branch above.
                Uri apk = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apk, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _activity.startActivity(intent);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isGooglePcPlatform() {
        if (_activity == null) {
            SdkLog.e(TAG, "Device _listener == null");
            return false;
        }
        try {
            // Any exception from the feature query is reported as false.
            return _activity.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
        } catch (Exception e) {
            return false;
        }
    }

    public static void openAppSettings() {
        if (_activity == null) {
            return;
        }

        // On systems tagged "sys_miui" only the vendor permission editor is tried; if no activity
        // resolves it, the method returns without opening anything and does not fall back to the
        // generic screen.
        if (TextUtils.equals(BrandUtils.getSystemInfo().getOs(), "sys_miui")) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", _activity.getPackageName());
            if (_activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                _activity.startActivity(intent);
                return;
            }
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // GINGERBREAD is API 9 and FROYO is API 8, so these two branches cover every level:
            // app details settings from 9 up, the old InstalledAppDetails class below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", _activity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", _activity.getPackageName());
            }

            _activity.startActivity(intent);
        }
    }

    public static boolean areNotificationsEnabled() {
        // From API 33 posting notifications needs a runtime permission, so its grant state is
        // used; below that the per-app notification switch is read through _activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            _areNotificationsEnabled = Permission.hasPermission(android.Manifest.permission.POST_NOTIFICATIONS);
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(_activity);
            if (notificationManager != null) {
                _areNotificationsEnabled = notificationManager.areNotificationsEnabled();
            }
        }
        return _areNotificationsEnabled;
    }

    /**
     * Needs init first; returns false when _activity is null or creation throws, leaving any
     * earlier _reviewManager in place.
     */
    public static boolean initStoreReview() {
        if (_activity != null) {
            try {
                _reviewManager = ReviewManagerFactory.create(_activity);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Needs a successful initStoreReview first. It requests a ReviewInfo, then launches the flow
     * with it, and reports the results only through _listener.
     */
    public static void showStoreReview() {
        if (_reviewManager == null) {
            SdkLog.d(TAG, "review manager is null.");
            if (_listener != null) {
                _listener.onReviewFailed("review manager is null.");
            } else {
                SdkLog.e(TAG, "Device _listener == null");
            }
            return;
        }

        Task<ReviewInfo> requestFlow = _reviewManager.requestReviewFlow();
        // A failed request reaches both this listener's else branch and the failure listener
        // below, so one attempt can produce two onReviewFailed calls; the launch stage is set up
        // the same way.
        requestFlow.addOnCompleteListener(requestTask -> {
            if (requestTask.isSuccessful()) {
                // 获取相应对象
                ReviewInfo reviewInfo = requestTask.getResult();
                Task<Void> launchFlow = _reviewManager.launchReviewFlow(_activity, reviewInfo);
                launchFlow.addOnFailureListener(e -> {
                    if (_listener != null) {
                        _listener.onReviewFailed("launch review flow failed.");
                    } else {
                        SdkLog.e(TAG, "Device _listener == null");
                    }
                });
                launchFlow.addOnCompleteListener(launchTask -> {
                    if (launchTask.isSuccessful()) {
                        if (_listener != null) {
                            _listener.onReviewComplete("review completed.");
                        } else {
                            SdkLog.e(TAG, "Device _listener == null");
                        }
                    } else {
                        if (_listener != null) {
                            _listener.onReviewFailed("launch review task failed.");
                        } else {
                            SdkLog.e(TAG, "Device _listener == null");
                        }
                    }
                });
            } else {
                if (_listener != null) {
                    _listener.onReviewFailed("request review task failed.");
                } else {
                    SdkLog.e(TAG, "Device _listener == null");
                }
            }
        }).addOnFailureListener(e -> {
            if (_listener != null) {
                _listener.onReviewFailed("request review flow failed.");
            } else {
                SdkLog.e(TAG, "Device _listener == null");
            }
        });
    }

    /**
     * Returns false only for a null activity; otherwise it overwrites every cached field, so
     * calling it again with a new activity refreshes them all.
     */
    @SuppressLint({"NewApi", "HardwareIds"})
    public static boolean init(Activity activity) {
        if (activity == null) {
            SdkLog.d(TAG, "param activity is null.");
            return false;
        }

        _activity = activity;

        // Reads ANDROID_ID as the udid.
        _udid = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The channel comes from the manifest meta-data key "PFChannel", read through Utils.
        _bundleChannel = Utils.GetMetaData(_activity, "PFChannel");

        PackageManager pm = _activity.getPackageManager();
        try {
            // If the lookup fails, the version name and code keep their earlier values, which are
            // null and 0 on the first call.
            PackageInfo pi = pm.getPackageInfo(_activity.getPackageName(), 0);
            _bundleVersion = pi.versionName;
            _bundleVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Locale locale;
        // From API 24 the configuration holds a locale list, whose first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = _activity.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = _activity.getResources().getConfiguration().locale;
        }

        // Reset on every init so that values from an earlier run on another code path cannot
        // remain.
        _android8RealWidth = -1;
        _android8RealHeight = -1;

        // Real size is taken only for API 26 and 27: O is included and P is excluded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Android 8.0版本获取界面显示的宽度和高度信息：
            try {
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getRealSize(point);
                // 真实宽度
                _android8RealWidth = point.x;
                // 真实高度
                _android8RealHeight = point.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Example: en_US gives "USD". A locale without a country, such as plain "en", makes
            // Currency.getInstance throw, and the catch stores the marker.
            _sysCurrencyCode = Currency.getInstance(locale).getCurrencyCode();
        } catch (Exception e) {
            _sysCurrencyCode = UNKNOWN_CURRENCY_CODE;
            e.printStackTrace();
        }

        _countryCode = locale.getCountry();
        _language = locale.getLanguage();
        // Read from the string resource lc_code, so the value follows the app's resource
        // qualifiers for the current configuration.
        _localizationCode = _activity.getString(R.string.lc_code);

        _sdkInt = Build.VERSION.SDK_INT;
        _releaseVersion = Build.VERSION.RELEASE;

        // Uses the pre-33 notification check on every API level, so on 33+ this first value can
        // differ from the one areNotificationsEnabled() later returns.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        if (notificationManager != null) {
            _areNotificationsEnabled = notificationManager.areNotificationsEnabled();
        }

        SdkLog.d(TAG, "udid:" + _udid);
        SdkLog.d(TAG, "_bundleVersion:" + _bundleVersion);
        SdkLog.d(TAG, "_bundleVersionCode:" + _bundleVersionCode);
        SdkLog.d(TAG, "_bundleChannel:" + _bundleChannel);
        SdkLog.d(TAG, "_countryCode:" + _countryCode);
        SdkLog.d(TAG, "_language:" + _language);
        SdkLog.d(TAG, "_localizationCode:" + _localizationCode);
        SdkLog.d(TAG, "_sysCurrencyCode:" + _sysCurrencyCode);

        SdkLog.d(TAG, "_sdkInt:" + _sdkInt);
        SdkLog.d(TAG, "_releaseVersion:" + _releaseVersion);
        SdkLog.d(TAG, "_areNotificationsEnabled:" + _areNotificationsEnabled);

        return true;
    }

    public static void setPrepared() {
        _devicePrepared = true;
    }

    /**
     * Kills the current process at once, so no further activity lifecycle callbacks run.
     */
    public static void quitApplication() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    public static void setListener(DeviceListener listener) {
        _listener = listener;
    }

    /**
     * Any exception, including a package-not-found error, is reported as false.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PackageInfo pi = SdkEnv.getContext().getPackageManager().getPackageInfo(packageName, 0);
            SdkLog.d(TAG, "isPackageInstalled:" + pi.packageName);
            return true;
        } catch (Exception e) {
            SdkLog.d(TAG, "isPackageInstalled: null");
        }

        return false;
    }

    /**
     * A null or empty URL does nothing, and a failed launch is only logged.
     */
    private static void openUrl(String url) {
        SdkLog.d(TAG, "openUrl:" + url);
        if (url == null || url.equals("")) {
            return;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            SdkEnv.gameActivity().startActivity(intent);
        } catch (Exception e) {
            SdkLog.d(TAG, "openUrl:" + url + " failed");
        }
    }

    public static void openAppMarket(String marketPackage, String fallbackUrl) {
        SdkLog.d(TAG, "openAppMarket:" + marketPackage + " fallbackUrl:" + fallbackUrl);
        Uri uri = Uri.parse(String.format("market://details?id=%s", SdkEnv.gameActivity().getPackageName()));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(marketPackage);
        intent.setData(uri);

        try {
            SdkEnv.gameActivity().startActivity(intent);
        } catch (Exception e) {
            SdkLog.d(TAG, "openAppMarket: failed" + e.getMessage());
            openUrl(fallbackUrl);
        }
    }

    /**
     * Unlike openAppMarket, the caller supplies the URI. A non-empty activityClass targets that
     * exact activity in packageName; otherwise any activity in the package may handle it.
     */
    public static void openAppMarket2(String packageName, String appUrl, String activityClass, String fallbackUrl) {
        Log.d(TAG, "openAppMarket:" + packageName + " fallbackUrl:" + fallbackUrl);
        Uri uri = Uri.parse(appUrl);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);
        if (activityClass != null && !activityClass.equals("")) {
            intent.setClassName(packageName, activityClass);
        } else {
            intent.setPackage(packageName);
        }

        try {
            SdkEnv.gameActivity().startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "openAppMarket: Exception" + e.getMessage());
            openUrl(fallbackUrl);
        }
    }

    public static void jumpFacebookPage(String url) {
        Log.d(TAG, "jumpFacebookPage:" + url);
        try {
            PackageInfo packageInfo = SdkEnv.gameActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Uri uri;
            // Builds at or above 3002850 get the facewebmodal form; lower ones get the page form
            // built from the last path segment.
            if (packageInfo.versionCode >= 3002850) {
                url = url.toLowerCase().replace("www.", "m.");
                if (!url.startsWith("https")) {
                    url = "https://" + url;
                }
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            } else {
                uri = Uri.parse("fb://page" + url.substring(url.lastIndexOf('/')));
            }
            Log.d(TAG, "startFacebook: uri = " + uri.toString());
            SdkEnv.gameActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Throwable e) {
            // Reached when the package is missing or the launch fails. It uses url as it is at
            // that moment, so a failure after the rewrite opens the rewritten https URL. An
            // exception here is not caught.
            SdkEnv.gameActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void shareText(String text) {
        Log.d(TAG, "shareText:" + text);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // The chooser has a null title, so the system's default title is shown.
        Intent chooser = Intent.createChooser(intent, null);
        try {
            SdkEnv.gameActivity().startActivity(chooser);
        } catch (Exception e) {
            Log.d(TAG, "shareText: Exception" + e.getMessage());
        }
    }

    public static void setClipBoardText(String text) {
        Log.d(TAG, "setClipBoardText:" + text);
        ClipboardManager clipboard = (ClipboardManager) SdkEnv.gameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the first item's text, or null when there is no clip, the clip is empty, or the
     * first item has no text form.
     */
    public static String getCopiedText() {
        ClipboardManager clipboard = (ClipboardManager) SdkEnv.gameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).getText();
                if (text != null) {
                    return text.toString();
                }
            }
        }
        return null;
    }

    /**
     * Needs init for the application context. Successes go to _listener, or only to the log when
     * none is set; failures are only logged.
     */
    public static void initOaid() {
        OaidMgr.getInstance().initOaidSdk(_activity.getApplicationContext(), new IOaidMgrListener() {
            @Override
            public void onGetOaidSuccess(String result) {
                if (_listener != null) {
                    _listener.onGetOaidSuccess(result);
                } else {
                    SdkLog.e(TAG, "Device _listener == null");
                }
            }

            @Override
            public void onGetOaidFailed() {
                SdkLog.e(TAG, "Get oaid failed.");
            }
        });
    }

    /**
     * Example: ["arm64-v8a", "armeabi-v7a"] gives false, and ["armeabi-v7a", "armeabi"] gives
     * true. An empty ABI list also gives false.
     */
    public static boolean isPure32BitDevice() {
        if (SdkLog.isDebug()) {
            Log.d(TAG, "isPure32BitDevice:" + getArchitectureInfo());
        }

        String[] supportedAbis = getSupportAbis();
        boolean has64BitSupport = false;

        for (String abi : supportedAbis) {
            if (abi != null && !abi.isEmpty()) {
                // contains("64") already matches the other three patterns.
                if (abi.contains("64") || abi.contains("arm64") || abi.contains("x86_64") || abi.contains("mips64")) {
                    has64BitSupport = true;
                    break;
                }
            }
        }

        return !has64BitSupport && supportedAbis.length > 0;
    }

    private static String[] getSupportAbis() {
        // 通过Build.SUPPORTED_ABIS数组获取支持的ABI列表
        String[] supportedAbis;
        // Before API 21 only the two CPU ABI fields exist, and either may be empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0+ 使用新的API
            supportedAbis = Build.SUPPORTED_ABIS;
        } else {
            // Android 4.x 及以下版本
            supportedAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        return supportedAbis;
    }

    /**
     * 获取详细的架构信息
     */
    private static String getArchitectureInfo() {
        // Built only when SdkLog.isDebug() is true, for the log line in isPure32BitDevice.
        StringBuilder info = new StringBuilder();

        // 设备基本信息
        info.append("设备型号: ").append(Build.MODEL).append("\n");
        info.append("Android版本: ").append(Build.VERSION.RELEASE).append("\n");
        info.append("SDK版本: ").append(Build.VERSION.SDK_INT).append("\n");

        // 支持的ABI列表
        info.append("支持的ABI架构: ");
        String[] supportedAbis = getSupportAbis();
        for (int i = 0; i < supportedAbis.length; i++) {
            if (supportedAbis[i] == null || supportedAbis[i].isEmpty()) {
                continue;
            }
            info.append(supportedAbis[i]);

            if (i < supportedAbis.length - 1) {
                info.append(", ");
            }
        }

        return info.toString();
    }
}
