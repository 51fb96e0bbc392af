/*
 * Requests Android runtime permissions for one activity and reports the granted and denied lists
 * to a PermissionListener. init must run first to set the activity and listener that every other
 * method uses. requestPermission records every requested name and asks the system only for those
 * still missing; when none are missing, it reports at once. onRequestPermissionsResult, fed by the
 * activity's callback, checks the recorded names again and reports the split. Only one request is
 * tracked at a time, since each call clears the shared lists.
 */
package fun.quasalix.vulpesdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import fun.quasalix.vulpesdk.common.SdkLog;

import java.util.ArrayList;

public class Permission {

    private static final String TAG = "Permission";
    /**
     * All names from the latest request, in order, including ones already granted; the result
     * split is built from this list.
     */
    private static ArrayList<String> _requestPermissions = new ArrayList<String>();
    /**
     * Results with any other request code are ignored.
     */
    private static int PERMISSIONS_REQUEST_CODE = 0x0c80;
    private static Activity _activity;
    private static PermissionListener _listener;
    /**
     * Subset of the latest request that still needed asking.
     */
    private static ArrayList<String> _currentRequestPermission = new ArrayList<String>();

    public static void init(Activity activity) {
        _activity = activity;
        _listener = new PermissionListener();
    }

    public static void requestPermission(String[] permissions) {
        if (SdkLog.isDebug()) {
            SdkLog.d(TAG, "requestPermission ===========>");
            if (permissions != null) {
                for (int ii = 0; ii < permissions.length; ++ii) {
                    SdkLog.d(TAG, permissions[ii]);
                }
            }
            SdkLog.d(TAG, "requestPermission <===========");
        }

        if (permissions == null) {
            // A null array reports two empty lists without asking the system.
            _listener.OnRequestPermissionResult(new ArrayList<String>(), new ArrayList<String>());
            return;
        }

        _requestPermissions.clear();
        _currentRequestPermission.clear();
        for (int ii = 0; ii < permissions.length; ii++) {
            String permission = permissions[ii];
            // Granted or exempt names skip the system prompt but still go into the full list.
            if (permissionNeedCheck(permission) &&
                    (ActivityCompat.checkSelfPermission(_activity, permission) != PackageManager.PERMISSION_GRANTED)) {
                _currentRequestPermission.add(permission);
            }
            _requestPermissions.add(permission);
        }
        if (_currentRequestPermission.size() > 0) {
            String[] arrayPermission = new String[_currentRequestPermission.size()];
            _currentRequestPermission.toArray(arrayPermission);
            ActivityCompat.requestPermissions(_activity, arrayPermission, PERMISSIONS_REQUEST_CODE);
        } else {
            // Nothing to ask: every name is reported as granted right away, with an empty denied
            // list.
            _listener.OnRequestPermissionResult(_requestPermissions, new ArrayList<String>());
        }
    }

    public static void requestPermission(String permissionsString) {
        // Names are separated by '|', so
        // "android.permission.CAMERA|android.permission.RECORD_AUDIO" gives two names.
        requestPermission(permissionsString.split("\\|"));
    }

    public static boolean hasPermission(String permissionsString) {
        String[] permissions = permissionsString.split("\\|");
        // Scanning goes on after a miss, so the result is true only when no listed name is
        // missing.
        boolean has = true;
        for (int ii = 0; ii < permissions.length; ++ii) {
            if (permissionNeedCheck(permissions[ii]) &&
                    (ActivityCompat.checkSelfPermission(_activity, permissions[ii]) != PackageManager.PERMISSION_GRANTED)) {
                has = false;
            }
        }
        return has;
    }

    private static boolean permissionNeedCheck(String permission) {
        // POST_NOTIFICATIONS is checked only on API 33 or later; on older versions it counts as
        // granted.
        if (permission.equals("android.permission.POST_NOTIFICATIONS")) {
            return Build.VERSION.SDK_INT >= 33;
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (SdkLog.isDebug()) {
                SdkLog.d(TAG, "onRequestPermissionsResult:" + requestCode);
                SdkLog.d(TAG, "onRequestPermissionsResult permissions ===========>");
                for (int ii = 0; ii < permissions.length; ++ii) {
                    SdkLog.d(TAG, permissions[ii]);
                }
                SdkLog.d(TAG, "onRequestPermissionsResult permissions <===========");
                SdkLog.d(TAG, "onRequestPermissionsResult grantResults ===========>");
                for (int ii = 0; ii < grantResults.length; ++ii) {
                    SdkLog.d(TAG, "" + grantResults[ii]);
                }
                SdkLog.d(TAG, "onRequestPermissionsResult grantResults <===========");
            }

            // The split checks the live permission state of each recorded name instead of reading
            // grantResults, so names granted earlier also appear as granted.
            if (_requestPermissions != null) {
                ArrayList<String> grantedPermissions = new ArrayList<String>();
                ArrayList<String> deniedPermissions = new ArrayList<String>();
                for (int ii = 0; ii < _requestPermissions.size(); ++ii) {
                    String permission = _requestPermissions.get(ii);
                    if (permissionNeedCheck(permission) &&
                            (ActivityCompat.checkSelfPermission(_activity, permission) != PackageManager.PERMISSION_GRANTED)) {
                        deniedPermissions.add(permission);
                    } else {
                        grantedPermissions.add(permission);
                    }
                }

                _listener.OnRequestPermissionResult(grantedPermissions, deniedPermissions);
            } else {
                SdkLog.d(TAG, "onRequestPermissionsResult: currentRequestPermission == null");
                _listener.OnRequestPermissionResult(new ArrayList<String>(), new ArrayList<String>());
            }
        }
    }
}
