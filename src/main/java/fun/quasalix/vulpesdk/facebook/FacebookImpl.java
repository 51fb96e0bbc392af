/*
 * Connects the game to the Facebook SDK for login, link sharing, profile-picture lookup and
 * app-event logging, and reports each outcome through a FacebookListener. init must run first: it
 * stores the game activity in a static weak reference and creates the listener, the event logger
 * and the CallbackManager that the other methods rely on. Login and share register their callbacks
 * on that shared callbackManager, which only receives dialog results when onActivityResult
 * forwards them. The AppEventsLogger is cached in a static field, so every instance shares it once
 * it is built.
 */
package fun.quasalix.vulpesdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONObject;

public class FacebookImpl extends FBBase {
  private static final String     TAG = "FacebookImpl";
  /**
   * Static and weak, so the Activity can still be garbage collected; both the static
   * GetSharedLogger and the instance methods read it.
   */
  private static WeakReference<Activity> _activity;

  private CallbackManager         callbackManager;
  private FacebookListener        _listener;
  private AppEventsLogger         _logger;
  /**
   * Lazily built by GetSharedLogger and then reused by every instance.
   */
  private static AppEventsLogger  s_logger;

  /**
   * Stops a second login callback from being added to the same callbackManager.
   */
  private boolean                  _loginCallbackRegistered = false;

  /**
   * Created on the first share and reused after that, so it stays bound to the activity current at
   * that first share.
   */
  ShareDialog                     shareDialog;

  /**
   * Builds the logger only while s_logger is null; if the activity is gone or creation throws, it
   * returns null and the next call tries again.
   */
  public static AppEventsLogger GetSharedLogger() {
    SdkLog.d(TAG, "GetSharedLogger");
    if (s_logger == null) {
      try {
        if (_activity != null && _activity.get() != null)
          s_logger = AppEventsLogger.newLogger(_activity.get());
        else
          SdkLog.e(TAG, "GetSharedLogger _activity is null");
      } catch (Exception e) {
        SdkLog.e(TAG, "GetSharedLogger failed " + e.getMessage());
        s_logger = null;
      }
    }
    return s_logger;
  }

  @Override
  public void init(boolean debug) {
    // Every later call on this instance depends on these fields, so init has to come before them.
    _activity = new WeakReference<>(SdkEnv.gameActivity());
    _listener = new FacebookListener();
    FacebookSdk.setAutoInitEnabled(true);
    FacebookSdk.fullyInitialize();
    if (debug) {
      SdkLog.d(TAG, "init debug");
      FacebookSdk.setIsDebugEnabled(true);
      FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
      FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
    }
    else {
      SdkLog.d(TAG, "init release");
    }
    // Null when the activity was unavailable; the log methods then return without logging
    // anything.
    _logger = GetSharedLogger();

    // "SHA" selects SHA-1, so each signing certificate is logged as a Base64 SHA-1 digest; a
    // failure here is only logged and init carries on.
    try {
      PackageInfo info = _activity.get().getPackageManager()
              .getPackageInfo(_activity.get().getPackageName(), PackageManager.GET_SIGNATURES);
      for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        SdkLog.d(TAG, "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
      }
    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
      SdkLog.e(TAG, e.getMessage());
    }

    // Create a callbackManager to handle the login responses.
    callbackManager = CallbackManager.Factory.create();
    // A new callbackManager starts with no login callback, so the flag is cleared and the next
    // logIn registers again.
    _loginCallbackRegistered = false;
  }

  /**
   * Does nothing before init or once a callback is in place; if registerCallback throws, the flag
   * stays false so the next logIn retries.
   */
  private void RegisterLoginCallBack() {
    if (callbackManager == null)
      return;

    if (_loginCallbackRegistered)
      return;

    try {
      LoginManager.getInstance().registerCallback(callbackManager,
              new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                  // The uid and token come from the SDK's current access token, not from
                  // loginResult.
                  String token = AccessTokenManager.getInstance().getCurrentAccessToken().getToken();
                  String uid   = AccessTokenManager.getInstance().getCurrentAccessToken().getUserId();
                  SdkLog.d(TAG, "callbackManager onSuccess:" + loginResult.toString());
                  SdkLog.d(TAG, "callbackManager UserId:" + uid);

                  _listener.onLoginSuccess(uid, token);
                }

                @Override
                public void onCancel() {
                  SdkLog.d(TAG, "callbackManager onCancel:");
                  _listener.onLoginCancel();
                }

                @Override
                public void onError(FacebookException exception) {
                  SdkLog.d(TAG, "callbackManager onError:" + exception.getMessage());

                  // On an authorization error with a stored token, logs out first so the stale
                  // token is cleared before the failure is reported.
                  if (exception instanceof FacebookAuthorizationException) {
                    SdkLog.d(TAG, "callbackManager Error is FacebookAuthorizationException");
                    if (AccessToken.getCurrentAccessToken() != null) {
                      SdkLog.d(TAG, "getCurrentAccessToken != null, logOut");
                      LoginManager.getInstance().logOut();
                    }
                  }
                  _listener.onLoginFailed(exception.getMessage());
                }
              });

      _loginCallbackRegistered = true;
    } catch (Exception e) {
      SdkLog.d(TAG, "RegisterLoginCallBack failed, callbackManager set to null");
      _loginCallbackRegistered = false;
    }
  }


  @Override
  public void logIn(String[] permissions) {
    // Without a live activity it returns without sending any login result to the listener.
    if (_activity == null || _activity.get() == null)
      return;

    SdkLog.d(TAG, "logIn:");

    List<String> permissionList=new ArrayList<>(Arrays.asList(permissions));
    // Tries the installed Facebook app first and falls back to the web login dialog.
    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
    LoginManager.getInstance().logIn(_activity.get(), permissionList);
    // Registering after logIn still works, because the result only arrives later through
    // onActivityResult.
    RegisterLoginCallBack();
  }

  @Override
  public void logOut() {
    SdkLog.d(TAG, "logOut:");
    LoginManager.getInstance().logOut();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The host activity must forward its results here, or the login and share callbacks never
    // fire; calls made before init are ignored.
    if (callbackManager != null)
      callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Result codes sent to the listener: 5 for a non-positive size, 1 with no token, 2 for an
   * expired token, 3 for a Graph error or unreadable reply, and 0 with the picture URL.
   */
  @Override
  public void fetchUserHead(int width, int height) {
    if (width > 0 && height > 0) {
          AccessToken accessToken    = AccessToken.getCurrentAccessToken();
          if (accessToken == null) {
            _listener.onFetchUserHeadResult(1, "");
          } else {
            if (accessToken.isExpired()) {
              _listener.onFetchUserHeadResult(2, "");
            } else {
              GraphRequest request    = GraphRequest.newMeRequest(accessToken, (object, response) -> {
                try {
                  if (response.getError() != null) {
                    _listener.onFetchUserHeadResult(3, "");
                  } else {
                    // Reads picture.data.url; a missing key throws JSONException, which the catch
                    // below turns into code 3.
                    JSONObject picObj = object.getJSONObject("picture");
                    String     picUrl = picObj.getJSONObject("data").getString("url");
                    _listener.onFetchUserHeadResult(0, picUrl);
                  }
                } catch (Exception e) {
                  _listener.onFetchUserHeadResult(3, "");
                }

              });
              Bundle parameters     = new Bundle();
              // For example, width 200 and height 100 request the fields
              // "picture.height(100).width(200)".
              parameters.putString("fields", "picture.height(" + height + ").width(" + width + ")");
              request.setParameters(parameters);
              request.executeAsync();
            }
          }
        } else {
          _listener.onFetchUserHeadResult(5, "");
        }
      }

  @Override
  public void logPurchase(float price, String currency) {
    if (_logger == null)
      return;

    SdkLog.d(TAG, "logPurchase:" + price + " " + currency);
    // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO 4217
    // code, and this method does not catch it.
    _logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency));
  }

  @Override
  public void logAppEvent(String eventName) {
    if (_logger == null)
      return;

    SdkLog.d(TAG, "logAppEvent:" + eventName);
    _logger.logEvent(eventName);
  }

  @Override
  public void logAppEvent(String eventName, String paramName, String paramValue) {
    if (_logger == null)
      return;

    SdkLog.d(TAG, "logAppEvent:" + eventName + " " + paramName + " " + paramValue);
    Bundle params = new Bundle();
    // Each call sends exactly one parameter with the event.
    params.putString(paramName, paramValue);
    _logger.logEvent(eventName, params);
  }

  @Override
  public void logAppEvent(String eventName, String paramName, float paramValue) {
    if (_logger == null)
      return;

    SdkLog.d(TAG, "logAppEvent:" + eventName + " " + paramName + " " + paramValue);
    Bundle params = new Bundle();
    params.putFloat(paramName, paramValue);
    _logger.logEvent(eventName, params);
  }

  @Override
  public void share(String url, String quote, String hashTag) {
    if (_activity == null || _activity.get() == null)
      return;

    ShareLinkContent.Builder builder =
            new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url));
    // A null or empty quote or hashtag is left off the shared link.
    if (quote != null && !"".equals(quote)) {
      builder.setQuote(quote);
    }
    if (hashTag != null && !"".equals(hashTag)) {
      builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(hashTag).build());
    }
    ShareLinkContent shareLinkContent = builder.build();
    if (shareDialog == null) {
      shareDialog = new ShareDialog(_activity.get());
    }
    // A callback is registered on every share call, before the dialog is shown; results come back
    // through callbackManager.
    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
      @Override
      public void onSuccess(Sharer.Result result) {
        // A null result is not reported to the listener.
        if (result != null) {
          _listener.onShareSuccess(result.getPostId());
        }
      }

      @Override
      public void onCancel() {
        if (_listener != null) {
          _listener.onShareCancel();
        }
      }

      @Override
      public void onError(FacebookException error) {
        if (_listener != null) {
          // A null error is reported with the message "empty", giving "1^empty".
          _listener.onShareFailed(error != null ? error.getMessage() : "empty");
        }
      }

    });
    shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
  }

  @Override
  public void activateApp() {
    // Activation and resume use the same code path.
    onResume();
  }

  @Override
  public void onResume() {
    if (_activity == null || _activity.get() == null)
      return;

    try {
      // Catches Throwable, so any failure to activate is only logged.
      AppEventsLogger.activateApp(_activity.get().getApplication());
    } catch (Throwable ec) {
      SdkLog.e(TAG, "activateApp failed: " + ec.getMessage());
    }
  }

  @Override
  public void onPause() {
  }
}
