/*
 * Forwards tracking events from static entry points to one TIOBase instance created by reflection.
 * Init() must run first: it reads the SDK_TRACKINGIO_LOG support flag and, when that is set,
 * instantiates TrackingIOLogImpl by name and calls its init(). Each On* method then checks the
 * shared supported flag and the instance, and passes its arguments through unchanged. Before
 * Init(), when the SDK is unsupported, or after a failed load, every event is silently dropped.
 */
package fun.quasalix.vulpesdk.trackingio.log;

import android.util.Log;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class TrackingIOLogWrapper {
	/**
	 * Stays null until Init() loads an instance; the forwarders test it, so a failed load drops
	 * events instead of throwing.
	 */
	private static TIOBase tioBase = null;
	private static final  String TAG = "TrackingIOLogWrapper";
	private static boolean supported=false;

	// 初始化
	public static void Init() {
		// Recomputed on each Init() call; when false the method returns before loading, and an
		// instance from an earlier call stays unused because every forwarder also checks this
		// flag.
		supported = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_TRACKINGIO_LOG");
		if (!supported) {
			SdkLog.d(TAG, "init TrackingIOLog failed. Sdk is not supported.");
			return;
		}
		try {
			// Loading by name needs only the class string at compile time; the no-argument
			// constructor is used, and the instance's init() runs right after creation.
			Class<?> clazz = Class.forName("fun.quasalix.vulpesdk.trackingio.log.TrackingIOLogImpl");
			tioBase = (TIOBase) clazz.newInstance();
			tioBase.init();
		} catch (ClassNotFoundException e) {
			// Each of the three reflection failures is only logged and leaves tioBase as it was,
			// so events keep being dropped if no instance was loaded before.
			Log.d(TAG, "Instance TrackingIOLogImpl Error: " + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.d(TAG, "Instance TrackingIOLogImpl Error: " + e.getMessage());
		} catch (InstantiationException e) {
			Log.d(TAG, "Instance TrackingIOLogImpl Error: " + e.getMessage());
		}
	}

	// 注册事件
	public static void OnEventRegister(String registerMethod) {
		if (supported && tioBase != null) {
			tioBase.onEventRegister(registerMethod);
		}
	}

	// 购买完成
	public static void OnEventPurchase(String currency, String orderId, String productName, float orderPrice) {
		if (supported && tioBase != null) {
			tioBase.onEventPurchase(currency, orderId, productName, orderPrice);
		}
	}

	// 开始购买
	public static void OnEventPurchaseStart(String currency, String orderId, String productName, float orderPrice) {
		if (supported && tioBase != null) {
			tioBase.onEventPurchaseStart(currency, orderId, productName, orderPrice);
		}
	}

	// 下单
	public static void OnEventOrder(String orderId, String productId, float orderPrice) {
		if (supported && tioBase != null) {
			tioBase.onEventOrder(orderId, productId, orderPrice);
		}
	}

	// 登录事件
	public static void OnEventLogin(String loginMethod) {
		if (supported && tioBase != null) {
			tioBase.onEventLogin(loginMethod);
		}
	}

	// 自定义事件
	public static void OnEventCustom(String eventName) {
		if (supported && tioBase != null) {
			tioBase.onEventCustom(eventName);
		}
	}

	// 广告展示
	public static void OnEventAdShow(String platform, String unitName, String adUnit) {
		if (supported && tioBase != null) {
			tioBase.onEventAdShow(platform, unitName, adUnit);
		}
	}

	// 广告点击
	public static void OnEventAdClick(String adId, String unitName) {
		if (supported && tioBase != null) {
			tioBase.onEventAdClick(adId, unitName);
		}
	}

	// 跟踪app时长
	public static void OnEventTrackAppDuration(long second) {
		if (supported && tioBase != null) {
			tioBase.onEventTrackAppDuration(second);
		}
	}

	// 跟踪页面时长
	public static void OnEventTrackPageDuration(String page, long second) {
		if (supported && tioBase != null) {
			tioBase.onEventTrackPageDuration(page, second);
		}
	}

	// 退出程序
	public static void OnExit(){
		if (supported && tioBase != null) {
			tioBase.onExit();
		}
	}
}
