/*
 * Static helpers for string checks, pixel-to-dp conversion, reading manifest meta-data, loading
 * asset text and deciding whether a named SDK is enabled. IsSdkSupport builds on GetMetaData, and
 * the overloads without a Context take it from SdkEnv, so those need SdkEnv.onCreate to have run.
 * Failures are logged and reported as null, -1 or false rather than thrown.
 */
package fun.quasalix.vulpesdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {
    private static final String TAG = "Utils";

    public static boolean IsNullOrEmpty(String content) {
        return content == null || content.isEmpty();
    }

    /**
     * Divides by densityDpi / 160; example: at 480 dpi the factor is 3.0, so 300 px gives 100 dp.
     * Returns -1 for a null context.
     */
    public static float ConvertPixelsToDp(Context context, float px) {
        if (context == null) {
            SdkLog.e(TAG, "ConvertPixelsToDp: context is null.");
            return -1.0f;
        }

        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return px / (densityDpi / 160.0f);
    }

    public static String GetMetaData(String metaKey) {
        return GetMetaData(SdkEnv.getContext(), metaKey);
    }

    /**
     * Returns null for an empty key, a null context, an unknown package, an app with no meta-data
     * block, or a key that is absent or not stored as a string.
     */
    public static String GetMetaData(Context context, String metaKey) {
        if (Utils.IsNullOrEmpty(metaKey)) {
            SdkLog.e(TAG, "GetMetaData: metaKey is null or empty.");
            return null;
        }

        if (context == null) {
            SdkLog.e(TAG, "GetMetaData: context is null. key:" + metaKey);
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        String value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                value = applicationInfo.metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String LoadAssetFile(Context context, String assetFileName) {
        if (Utils.IsNullOrEmpty(assetFileName)) {
            SdkLog.e(TAG, "LoadAssetFile: assetFileName is null or empty.");
            return null;
        }

        if (context == null) {
            SdkLog.e(TAG, "LoadAssetFile: context is null. file:" + assetFileName);
            return null;
        }

        // Try-with-resources closes the reader and the asset stream even when reading fails.
        try (InputStream input = context.getAssets().open(assetFileName);
             BufferedReader buffered = new BufferedReader(new InputStreamReader(input))) {
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = buffered.readLine();
                if (line != null) {
                    builder.append(line);
                    // Every line, including the last, gets '\n', so "\r\n" endings become "\n" and
                    // a file lacking a final newline gains one.
                    builder.append('\n');
                } else {
                    break;
                }
            }

            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean IsSdkSupport(String sdkName) {
        return IsSdkSupport(SdkEnv.getContext(), sdkName);
    }

    /**
     * Matching is by substring of the PFSDKSupport meta-data value; example: with "SDK_A,SDK_B",
     * "SDK_A" returns true. Any occurrence of sdkName inside the value counts, and a missing value
     * gives false.
     */
    public static boolean IsSdkSupport(Context context, String sdkName) {
        if (IsNullOrEmpty(sdkName)) {
            SdkLog.e(TAG, "IsSdkSupport: sdk name is null or empty.");
            return false;
        }

        String sdkConfig = Utils.GetMetaData(context, "PFSDKSupport");
        return (sdkConfig != null) && sdkConfig.contains(sdkName);
    }
}
