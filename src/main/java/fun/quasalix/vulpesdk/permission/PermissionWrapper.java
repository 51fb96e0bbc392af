/*
 * Static entry points that pass a '|'-separated permission string to Permission to request or
 * check it.
 */
package fun.quasalix.vulpesdk.permission;

public class PermissionWrapper {
    ///请求权限
    public static void RequestPermission(String permissionNamesString) {
        Permission.requestPermission(permissionNamesString);
    }

    ///检查权限
    public static boolean HasPermission(String permissionNamesString){
        return Permission.hasPermission(permissionNamesString);
    }
}
