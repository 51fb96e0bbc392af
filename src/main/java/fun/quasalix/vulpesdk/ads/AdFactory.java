package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkLog;

public class AdFactory {
    private static final String TAG = "AdFactory";
    /**
     * Loads "fun.quasalix.vulpesdk.ads.impl.<adName>Impl" and builds it with its no-arg
     * constructor. For example, "Rise" gives impl.RiseImpl. Returns null when the class is absent
     * or cannot be instantiated.
     */
    public static AdBase CreateAd(String adName)
    {
        AdBase adInstance = null;
        try {
            Class<?> adClass = Class.forName("fun.quasalix.vulpesdk.ads.impl." + adName + "Impl");
            adInstance = (AdBase) adClass.newInstance();
        } catch (ClassNotFoundException e) {
            SdkLog.d(TAG, "CreateAd: ClassNotFoundException "+e.getMessage());
        } catch (IllegalAccessException e) {
            SdkLog.d(TAG, "CreateAd: IllegalAccessException "+e.getMessage());
        } catch (InstantiationException e) {
            SdkLog.d(TAG, "CreateAd: InstantiationException "+e.getMessage());
        }
        return adInstance;
    }
}
