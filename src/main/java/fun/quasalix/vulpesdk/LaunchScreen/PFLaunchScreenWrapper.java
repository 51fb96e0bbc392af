/*
 * Static entry points for the launch screen; only Hide does anything, forwarding to the shared
 * instance's hide.
 */
package fun.quasalix.vulpesdk.LaunchScreen;

public class PFLaunchScreenWrapper {
    public static void Init(){
    }

    public static void Show() {
    }

    public static void Hide() {
        PFLaunchScreen.getInstance().hide();
    }
}
