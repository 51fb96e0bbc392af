/*
 * Keeps the host, path and query of the last deep-link intent whose scheme matched, plus a flag
 * saying that data has not yet been consumed. ProcessIntent fills the fields, callers read them
 * through the getters, and MarkUsed clears the flag.
 */
package fun.quasalix.vulpesdk.IntentDataCache;

import android.content.Intent;
import android.net.Uri;

import fun.quasalix.vulpesdk.common.SdkLog;

public class IntentDataCache
{
	private static String 	_host = "";
	private static String 	_query = "";
	private static String 	_path = "";
	private static boolean 	_hasData = false;

	private static String 	TAG = "IntentDataCache";
	
	public static String GetHost()
	{
		// Uri getters may return null, so each getter maps null to an empty string.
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
		// Only the flag is reset; the stored strings stay readable.
		_hasData = false;
	}
	
	public static void ProcessIntent(final Intent intent)
	{
		String scheme = intent.getScheme();
		Uri data = intent.getData();
		
		// could be null if not a deep link
		if ((data != null) && scheme.contentEquals("magicabin"))
		{
			SdkLog.d(TAG, "intent data=" + data);
		    SdkLog.d(TAG, "intent data, Host=" + data.getHost());
		    SdkLog.d(TAG, "intent data, Port=" + data.getPort());
		    SdkLog.d(TAG, "intent data, Scheme=" + data.getScheme());
		    SdkLog.d(TAG, "intent data, Path=" + data.getPath() + " EncodedPath=" + data.getEncodedPath());
			
			_host 		= data.getHost();
			_path 		= data.getPath();
			_query      = data.getQuery();

			_hasData 	= true;	
		}
	}
}
