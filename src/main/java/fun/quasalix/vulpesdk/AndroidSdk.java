/*
 * Holds the module bit masks and turns a caller-supplied switch word into optional-module setup.
 * onCreate stores the Builder and, when it is non-null, calls initOptionalModules. That method
 * tests each mask with isModuleOn, initialises Google login, local notifications and the store
 * review, and logs success or failure for each. The lifecycle hooks are empty.
 */
package fun.quasalix.vulpesdk;

import android.app.Activity;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.login.google.GoogleLogin;
import fun.quasalix.vulpesdk.login.google.GoogleLoginListener;
import fun.quasalix.vulpesdk.notification.local.LocalNotification;

public class AndroidSdk {
	private final static String TAG = "AndroidSdk";

	public static class Builder {
		public GoogleLoginListener googleLoginListener;

		public Builder setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
			this.googleLoginListener = googleLoginListener;
			return this;
		}
	}

	/**
	 * Each mask sets one distinct bit, so masks can be ORed into one switch word and tested
	 * independently.
	 */
	public final static long MODULE_MASK_LOGIN_GOOGLE = 0x0001;
	public final static long MODULE_MASK_PAYMENT_GOOGLE            = 0X0100;
	public final static long MODULE_MASK_NOTIFICATION_LOCAL        = 0X10000;

	/**
	 * 浏览评论
	 */
	public final static long MODULE_MASK_REVIEW_GOOGLEPLAY = 0X1000000;

	/**
	 * The gameActivity argument is not used here; module setup reads the activity from SdkEnv
	 * instead.
	 */
	public static void onCreate(Activity gameActivity, Builder builder, long moduleSwitchEx) {
		_builder = builder;



		if (builder!=null) initOptionalModules(moduleSwitchEx);
	}

	/**
	 * A nonzero AND means the bit is present: isModuleOn(0x10000, 0x10001) is true, while
	 * isModuleOn(0x0100, 0x10001) is false.
	 */
	public static boolean isModuleOn(long target, long moduleSwitchEx) {
		return (target & moduleSwitchEx) != 0;
	}



	/**
	 * Null runnables are dropped rather than posted.
	 */
	public static void run(Runnable runnable) {
		if (runnable != null) {
			SdkEnv.post(runnable);
		}
	}

	public static void onStart() {
	}

	public static void onResume() {

	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	private static void initOptionalModules(long moduleSwitchEx) {
		// Authenticate module
		if (isModuleOn(MODULE_MASK_LOGIN_GOOGLE, moduleSwitchEx)) {
			// _builder is non-null here because onCreate only calls this method with a non-null
			// builder, but the listener inside it may still be null.
			if (GoogleLogin.init(SdkEnv.gameActivity(), _builder.googleLoginListener)) {
				SdkLog.d(TAG, "init google login success.");
			} else {
				SdkLog.e(TAG, "init google login failed.");
			}
		}

		if (isModuleOn(MODULE_MASK_NOTIFICATION_LOCAL, moduleSwitchEx)) {
			if (LocalNotification.init(SdkEnv.gameActivity())) {
				SdkLog.d(TAG, "init LocalNotification success.");
			} else {
				SdkLog.e(TAG, "init LocalNotification failed.");
			}
		}

		if (isModuleOn(MODULE_MASK_REVIEW_GOOGLEPLAY, moduleSwitchEx)) {

			if (Device.initStoreReview()) {
				SdkLog.d(TAG, "init googleplay review success.");
			} else {
				SdkLog.d(TAG, "init googleplay review failed.");
			}

		}

	}

	/**
	 * 初始化器
	 */
	private static Builder _builder;
}
