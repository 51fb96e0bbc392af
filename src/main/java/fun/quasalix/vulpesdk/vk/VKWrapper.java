/*
 * Static entry points that load a VK implementation class by name, mark VK as supported only if it
 * loads and initializes, and forward calls to it. Every method returns early while supported is
 * false, so Init must run first. Login, logout and activation are handed to AndroidSdk.run, while
 * activity results are forwarded directly on the calling thread.
 */
package fun.quasalix.vulpesdk.vk;

import android.content.Intent;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.SdkLog;

public class VKWrapper {
    private static String TAG = "VKWrapper";
    private static VKBase vkBase;
    private static boolean supported;

    public static void Init() {
        try {
            // Loading by reflection keeps the implementation optional: if the class is absent, the
            // catch below logs it and supported stays false.
            vkBase = (VKBase) Class.forName("fun.quasalix.vulpesdk.vk.VKImpl").newInstance();
            vkBase.init();
            supported = true;
            SdkLog.d(TAG, "Init VKWrapper");
        } catch (ClassNotFoundException e) {
            SdkLog.d(TAG, "Instance VKWrapper Error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            SdkLog.d(TAG, "Instance VKWrapper Error: " + e.getMessage());
        } catch (InstantiationException e) {
            SdkLog.d(TAG, "Instance VKWrapper Error: " + e.getMessage());
        }
    }

    /**
     * The string argument is not used.
     */
    public static void Login(String s) {
        if (!supported) {
            return;
        }

        AndroidSdk.run(() -> {
            vkBase.logIn();
        });
    }

    public static boolean IsSDKActive() {
        return supported;
    }

    public static void ActivateApp() {
        if (!supported) {
            return;
        }
        AndroidSdk.run(() -> {
            vkBase.activateApp();
        });
    }

    public static void LogOut() {
        if (!supported) {
            return;
        }
        AndroidSdk.run(() -> {
            vkBase.logOut();
        });
    }

    public static void onActivityResult(int requestCode , int resultCode ,Intent data){
        if(!supported) {
            return;
        }

        vkBase.onActivityResult(requestCode, resultCode, data);
    }
}
