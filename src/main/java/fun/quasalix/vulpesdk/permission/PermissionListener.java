/*
 * Formats permission results into one string and sends it as "OnRequestPermissionResult" on the
 * "VulpeSdkAndroidPermissionListener" channel.
 */
package fun.quasalix.vulpesdk.permission;

import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkLog;

import java.util.ArrayList;

public class PermissionListener {
    private MsgSender _msgSender;

    public PermissionListener() {
        _msgSender = new MsgSender("VulpeSdkAndroidPermissionListener");
    }

    public void OnRequestPermissionResult(ArrayList<String> permissions, ArrayList<String> noPermissions) {
        // The format is the granted names joined by '|', then '^', then the denied names joined by
        // '|'; granted [A, B] and denied [C] give "A|B^C", and two empty lists give "^".
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < permissions.size(); ++ii) {
            sb.append(permissions.get(ii));
            if (ii < permissions.size() - 1) {
                sb.append('|');
            }
        }
        sb.append('^');
        for (int ii = 0; ii < noPermissions.size(); ++ii) {
            sb.append(noPermissions.get(ii));
            if (ii < noPermissions.size() - 1) {
                sb.append('|');
            }
        }
        String result = sb.toString();
        if (SdkLog.isDebug()) {
            SdkLog.d("PermissionListener", result);
        }
        _msgSender.send("OnRequestPermissionResult", result);
    }
}
