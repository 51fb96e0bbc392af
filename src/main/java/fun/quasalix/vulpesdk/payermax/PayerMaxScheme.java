/*
 * Uses the same capture-and-poll pattern for intents with the payermax_pay scheme. ProcessIntent
 * stores the URI host, path and query and raises a flag, and HasData reports it. The getters read
 * the parts, and MarkUsed clears the flag without erasing them.
 */
package fun.quasalix.vulpesdk.payermax;

import android.content.Intent;
import android.net.Uri;

import fun.quasalix.vulpesdk.common.SdkLog;

public class PayerMaxScheme {
    private static String TAG = "PayerMaxScheme";

    private static String _host = "";
    private static String _path = "";
    private static String _query = "";
    private static boolean _hasData;

    public static String GetHost(){
        // Uri getters return null for absent parts, so each getter here maps null to an empty
        // string.
        return _host == null ? "" : _host;
    }

    public static String GetPath(){
        return _path == null ? "" : _path;
    }

    public static String GetQuery(){
        return _query == null ? "" : _query;
    }

    public static boolean HasData(){
        return _hasData;
    }

    public static void MarkUsed(){
        _hasData = false;
    }

    public static void ProcessIntent(Intent intent){
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        // Intents with another scheme or no data are ignored and leave earlier values in place.
        if (data != null && scheme.contentEquals("payermax_pay")) {
            SdkLog.d(TAG, "intent data=" + data);
            SdkLog.d(TAG, "intent data, Host=" + data.getHost());
            SdkLog.d(TAG, "intent data, Port=" + data.getPort());
            SdkLog.d(TAG, "intent data, Scheme=" + data.getScheme());
            SdkLog.d(TAG, "intent data, Path=" + data.getPath() + " EncodedPath=" + data.getEncodedPath());
            _host = data.getHost();
            _path = data.getPath();
            _query = data.getQuery();
            _hasData = true;
        }
    }
}
