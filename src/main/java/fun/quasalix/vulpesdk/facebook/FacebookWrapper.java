/*
 * Static entry points for the rest of the game. Init loads FacebookImpl by name through reflection
 * and keeps it as an FBBase; supported becomes true only when construction and init both return
 * normally. Each other method returns at once while supported is false. Most calls are passed to
 * AndroidSdk.run as lambdas, while onActivityResult, onResume and onPause call the instance
 * directly on the caller's thread.
 */
package fun.quasalix.vulpesdk.facebook;

import android.content.Intent;
import android.util.Log;

import fun.quasalix.vulpesdk.AndroidSdk;

public class FacebookWrapper {
  private static final String TAG = "FacebookWrapper";
  private static FBBase       _fbBase;
  /**
   * Gates every other method; it stays false until Init succeeds.
   */
  private static boolean      supported = false;

  public static void Init(boolean initAsDebug) {
    try {
      // Only the three exceptions caught below are handled; any other exception thrown by init
      // propagates out of Init and leaves supported false.
      _fbBase =
          (FBBase) Class.forName("fun.quasalix.vulpesdk.facebook.FacebookImpl").newInstance();
      _fbBase.init(initAsDebug);
      supported = true;
      Log.d(TAG, "Init FacebookWrapper");
    } catch (ClassNotFoundException e) {
      Log.d(TAG, "Instance FacebookWrapper Error: " + e.getMessage());
    } catch (IllegalAccessException e) {
      Log.d(TAG, "Instance FacebookWrapper Error: " + e.getMessage());
    } catch (InstantiationException e) {
      Log.d(TAG, "Instance FacebookWrapper Error: " + e.getMessage());
    }
  }

  public static void Login(final String permissions) {
    if (!supported)
      return;

    // The separator is a regex, so the pipe is escaped; "email|public_profile" becomes two
    // permissions.
    final String[] list = permissions.split("\\|");
    AndroidSdk.run(() -> {
      _fbBase.logIn(list);
    });
  }

  public static boolean IsSDKActive() {
    return supported;
  }

  public static void ActivateApp() {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.activateApp();
    });
  }

  public static void LogOut() {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.logOut();
    });
  }

  public static void LogPurchase(float amount, String currency) {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.logPurchase(amount, currency);
    });
  }

  public static void LogAppEvent(String eventName) {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.logAppEvent(eventName);
    });
  }

  public static void LogAppEventString(
      String eventName, String parameterName, String parameterValue) {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.logAppEvent(eventName, parameterName, parameterValue);
    });
  }

  public static void LogAppEventFloat(String eventName, String parameterName, float param) {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.logAppEvent(eventName, parameterName, param);
    });
  }

  public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if (!supported)
      return;
    // Runs directly on the caller's thread, not through AndroidSdk.run.
    _fbBase.onActivityResult(requestCode, resultCode, data);
  }

  public static void onResume() {
    if (!supported)
      return;
    _fbBase.onResume();
  }

  public static void onPause() {
    if (!supported)
      return;
    _fbBase.onPause();
  }

  public static void Share(String url, String quote, String hashTag) {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.share(url, quote, hashTag);
    });
  }

  public static void FetchHeadIcon(int width, int height) {
    if (!supported)
      return;
    AndroidSdk.run(() -> {
      _fbBase.fetchUserHead(width, height);
    });
  }

}
