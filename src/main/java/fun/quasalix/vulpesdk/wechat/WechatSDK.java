/*
 * Static facade that lazily loads a WechatInterface implementation by name and forwards each call
 * to it. Every public method first calls EnsureInstance, and when no implementation can be created
 * it falls back to false, -1 or doing nothing.
 */
package fun.quasalix.vulpesdk.wechat;

public class WechatSDK {
	private static WechatInterface WInterface;

	/**
	 * Retries loading on every call while the instance is null, so a failed load is not cached;
	 * once set, the instance is reused.
	 */
	private static boolean EnsureInstance() {
	    if (WInterface == null) {
	        try {
	            WInterface = (WechatInterface) Class.forName("fun.quasalix.vulpesdk.wechat." + "WechatImpl").newInstance();
	        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
	            WInterface = null;
	        }
	    }
	    return WInterface != null;
	}

	public static boolean IsWeixinInstalled() {
	    if (EnsureInstance()) {
	        return WInterface.IsWeixinInstalled();
	    } else {
	        return false;
	    }
	}

	public static void RequestAuth() {
	    if (EnsureInstance()) {
	        WInterface.RequestAuth();
	    }
	}

	public static void CancelAllProcess() {
	    if (EnsureInstance()) {
	        WInterface.CancelAllProcess();
	    }
	}

	public static void RequestPay(final String appId, final String partnerId, final String prepayId, final String sign) {
	    if (EnsureInstance()) {
	        WInterface.RequestPay(appId, partnerId, prepayId, sign);
	    }
	}

	public static int SetupSDK() {
	    if (EnsureInstance()) {
	        return WInterface.SetupSDK();
	    } else {
	        return -1;
	    }
	}

	public static boolean IsInitial() {
	    if (EnsureInstance()) {
	        return WInterface.IsInitial();
	    } else {
	        return false;
	    }
	}

	/**
	 * Fixed separator string that does not depend on the loaded implementation.
	 */
	public static String GetDataStringSplit() {
		return "^^^";
	}
}
