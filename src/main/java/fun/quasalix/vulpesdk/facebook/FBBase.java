/*
 * Defines the Facebook operations as methods whose bodies are all empty. FacebookWrapper holds one
 * instance of this type and calls through it, so an instance that does not override a method
 * simply ignores that call. FacebookImpl overrides the methods with working code.
 */
package fun.quasalix.vulpesdk.facebook;

import android.content.Intent;

public class FBBase {
  public void init(boolean debug) {}
  public void logIn(String[] permissions) {};
  public void logOut() {};
  public void onActivityResult(int requestCode, int resultCode, Intent data) {};
  public void fetchUserHead(int width, int height) {}
  public void logPurchase(float price, String currency) {}
  public void logAppEvent(String eventName) {}
  public void logAppEvent(String eventName, String paramName, String paramValue) {}
  public void logAppEvent(String eventName, String paramName, float paramValue) {}
  public void activateApp() {}
  public void share(String url, String quote, String hashtag) {}
  public void onApplicationPause(boolean bPause) {}
  public void onResume() {}
  public void onPause() {}
}
