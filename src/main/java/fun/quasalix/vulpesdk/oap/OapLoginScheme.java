/*
 * Captures the host, path and query of an incoming intent whose scheme is oap_login into static
 * fields, so other code can poll for them later. ProcessIntent fills the fields and raises the
 * flag. Callers check HasData, read the parts through the getters, then call MarkUsed to clear the
 * flag. A later matching intent overwrites the stored parts.
 */
package fun.quasalix.vulpesdk.oap;

import android.content.Intent;
import android.net.Uri;

import fun.quasalix.vulpesdk.common.SdkLog;

public class OapLoginScheme {
    private static String LOG_TAG = "OapLoginScheme";
    private static String _host = "";
    private static String _path = "";
    private static String _query = "";
    /**
     * Set by ProcessIntent and cleared only by MarkUsed. The stored host, path and query are not
     * reset when it is cleared, so the getters keep returning the last values.
     */
    private static boolean _hasData;

    public static void ProcessIntent(Intent intent)
    {
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        if (data != null && scheme.contentEquals("oap_login")) {
            String host = data.getHost();
            String path = data.getPath();
            String query = data.getQuery();
            SdkLog.d(LOG_TAG, "intent data=" + data);
            SdkLog.d(LOG_TAG, "intent data, Host=" + host);
            SdkLog.d(LOG_TAG, "intent data, Port" + data.getPort());
            SdkLog.d(LOG_TAG, "intent data, Scheme=" + data.getScheme());
            SdkLog.d(LOG_TAG, "intent data, Path=" + path + " EncodedPath=" + data.getEncodedPath());
            _host = host;
            _path = path;
            _query = query;
            _hasData = true;
        }

    }

    public static String GetHost()
    {
        return _host == null ? "" : _host;
    }

    public static String GetPath()
    {
        return _path == null ? "" : _path;
    }

    public static String GetQuery()
    {
        return _query == null ? "" : _query;
    }

    public static boolean HasData()
    {
        return _hasData;
    }

    public static void MarkUsed()
    {
        _hasData = false;
    }
}
