/*
 * Works out how the app was started or resumed, as a LaunchMode, from the activity intent, and
 * returns that mode and its details as an int or a JSON string. SetLaunchIntent and
 * SetResumeIntent keep two intents in static fields, and resumeMode picks which one is read. Both
 * GetLaunchMode and GetLaunchData reach GetLaunchModeInternal(Intent, boolean), which tests for a
 * launcher MAIN intent, then a data URI, then a notification id extra, in that order.
 * InvalidateResumeData drops the resume intent, so later resume queries report ResumeNormal.
 */
package fun.quasalix.vulpesdk.launch;

import android.content.Intent;
import android.os.Bundle;

import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.notification.local.LocalNotification;

import java.util.Set;

import org.json.JSONObject;

public class LaunchManager {
    /**
     * The constant order is part of the output, since callers get ordinals: Unknown is 0,
     * LaunchFromDesktop 1, LaunchFromNotification 2 and ResumeNormal 6. Adding or reordering
     * constants changes the numbers they read.
     */
    public enum LaunchMode {
        Unknown,                            // 未知
        LaunchFromDesktop,                  // 从桌面图标启动
        LaunchFromNotification,             // 从本地通知启动
        LaunchFromDeeplink,                 // 从Deeplink启动
        ResumeFromNotification,             // 从本地通知返回启动
        ResumeFromDeeplink,                 // 从Deeplink返回启动
        /**
         * Given in resume mode when there is no stored intent or the intent is a plain launcher
         * intent.
         */
        ResumeNormal,
    }

    /**
     * For example, before any SetLaunchIntent call, GetLaunchMode(false) finds a null intent and
     * returns 0, while GetLaunchMode(true) with no resume intent returns 6.
     */
    public static int GetLaunchMode(boolean resumeMode) {
        return GetLaunchModeInternal(resumeMode).ordinal();
    }

    public static String GetLaunchData(boolean resumeMode) {
        return FormatLaunchData(resumeMode ? ResumeIntent: StartupIntent, resumeMode);
    }

    /**
     * Until SetResumeIntent stores a new intent, resume queries then return mode 6 and JSON that
     * holds only launch_mode.
     */
    public static void InvalidateResumeData() {
        ResumeIntent = null;
    }

    /**
     * launch_mode is always present, and the notification fields or deep_link are added only for
     * their modes. A notification intent with id 7 gives launch_mode 2, notification_id 7 and the
     * title and content strings. Unknown, LaunchFromDesktop and ResumeNormal add nothing more.
     */
    private static String FormatLaunchData(Intent intent, boolean resumeMode) {
        LaunchMode mode = GetLaunchModeInternal(intent, resumeMode);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("launch_mode", mode.ordinal());

            switch (mode) {
                case LaunchFromNotification:
                case ResumeFromNotification: {
                    // The helpers turn missing values into 0 or "", so all three notification keys
                    // are always written in these cases.
                    int id = GetBundleIntValueFromIntent(intent, LocalNotification.KEY_NOTIFICATION_ID);
                    jsonObject.put("notification_id", id);

                    String title = GetBundleStringValueFromIntent(intent, LocalNotification.KEY_NOTIFICATION_TITLE);
                    jsonObject.put("notification_title", title);

                    String content = GetBundleStringValueFromIntent(intent, LocalNotification.KEY_NOTIFICATION_TEXT);
                    jsonObject.put("notification_content", content);
                }
                break;

                case ResumeFromDeeplink:
                case LaunchFromDeeplink: {
                    // The deep-link modes are chosen only for a non-null intent with a non-empty
                    // data URI, so a link string is present here.
                    String link = intent.getDataString();
                    jsonObject.put("deep_link", link);
                }
                break;
            }
        } catch (Exception e) {
        }

        // A JSON error is swallowed above, so the returned string holds whatever fields were put
        // before the failure.
        SdkLog.d("LaunchManager", "FormatLaunchData:" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Gives 0 for a null intent, no extras or a missing key, so a missing id looks the same as id
     * 0.
     */
    private static int GetBundleIntValueFromIntent(Intent intent, String key) {
        if (intent == null) {
            return 0;
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getInt(key);
        } else {
            return 0;
        }
    }

    /**
     * Gives "" for a null intent, no extras, a missing key or a null value, so the JSON never
     * carries null for these fields.
     */
    private static String GetBundleStringValueFromIntent(Intent intent, String key) {
        if (intent == null) {
            return "";
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey(key)) {
            String value = bundle.getString(key);
            if (value != null) {
                return value;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    private static LaunchMode GetLaunchModeInternal(boolean resumeMode) {
        Intent intent = resumeMode ? ResumeIntent : StartupIntent;
        return GetLaunchModeInternal(intent, resumeMode);
    }

    /**
     * A launcher MAIN intent wins even when it also has data or extras, and a non-empty data URI
     * beats a notification id. An intent that matches nothing gives Unknown even in resume mode,
     * while a null intent in resume mode gives ResumeNormal.
     */
    private static LaunchMode GetLaunchModeInternal(Intent intent, boolean resumeMode) {
        if (intent == null) {
            return resumeMode ? LaunchMode.ResumeNormal : LaunchMode.Unknown;
        }

        String action = intent.getAction();
        Set<String> categories = intent.getCategories();
        if (action != null && action.equals(Intent.ACTION_MAIN) && categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            return resumeMode ? LaunchMode.ResumeNormal : LaunchMode.LaunchFromDesktop;
        }

        String url = intent.getData() != null ? intent.getData().toString() : null;
        if (url != null && !url.isEmpty()) {
            return resumeMode ? LaunchMode.ResumeFromDeeplink : LaunchMode.LaunchFromDeeplink;
        }

        Bundle bundle = intent.getExtras();
        // Only the presence of the id key counts here; title and text are not needed.
        if (bundle != null && bundle.containsKey(LocalNotification.KEY_NOTIFICATION_ID)) {
            return resumeMode ? LaunchMode.ResumeFromNotification : LaunchMode.LaunchFromNotification;
        }

        return LaunchMode.Unknown;
    }

    /**
     * The intent must be non-null, because getExtras is called on it directly. Every extra is
     * logged, then the notification id, which is 0 when it is absent.
     */
    public static void SetLaunchIntent(Intent intent) {
        StartupIntent = intent;

        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                SdkLog.d("LaunchManager", "SetLaunchIntent Key: " + key + ", Value: " + intent.getExtras().get(key));
            }
        }

        int notifyId = GetBundleIntValueFromIntent(intent, LocalNotification.KEY_NOTIFICATION_ID);
        SdkLog.d("LaunchManager", "SetLaunchIntent NOTIFICATION_ID:" + notifyId);
    }

    /**
     * Replaces any earlier resume intent, with the same logging as SetLaunchIntent.
     */
    public static void SetResumeIntent(Intent intent) {
        ResumeIntent = intent;

        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                SdkLog.d("LaunchManager", "SetResumeIntent Key: " + key + ", Value: " + intent.getExtras().get(key));
            }
        }

        int notifyId = GetBundleIntValueFromIntent(intent, LocalNotification.KEY_NOTIFICATION_ID);
        SdkLog.d("LaunchManager", "SetResumeIntent NOTIFICATION_ID:" + notifyId);
    }

    /**
     * Both stay null until their setter runs; ResumeIntent is also reset by InvalidateResumeData.
     */
    private static Intent StartupIntent;
    private static Intent ResumeIntent;
}
