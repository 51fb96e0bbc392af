/*
 * Builds a channel adapter by reflection from a channel name. The class is found from a naming
 * convention and created through its no-arg constructor. Any lookup or construction failure is
 * logged and turned into a null result, which callers read as "no adapter".
 */
package fun.quasalix.vulpesdk.thirdparty;

import android.util.Log;

public class ThirdPartyFactory {
    private static final String TAG = "ThirdPartyFactory";
    /**
     * A null strName throws NullPointerException from toLowerCase. That exception is not caught
     * here.
     */
    public static ThirdPartyBase CreateThirdParty(String strName) {
        try {
            // The class name is derived from strName, e.g. "Abc" gives
            // fun.quasalix.vulpesdk.thirdparty.abc.AbcImpl. The class needs an accessible no-arg
            // constructor and must extend ThirdPartyBase.
            Class thirdPartyClass = Class.forName("fun.quasalix.vulpesdk.thirdparty." + strName.toLowerCase() + "." + strName + "Impl");
            Object thirdParty = thirdPartyClass.newInstance();
            Log.d(TAG, "CreateThirdParty " + thirdPartyClass.getName());
            // A class that is found but does not extend ThirdPartyBase throws ClassCastException
            // here. That exception is not one of the caught ones.
            return (ThirdPartyBase) thirdParty;
        }
        catch (ClassNotFoundException e) {
            Log.d(TAG, "CreateThirdParty ClassNotFoundException: " + e.getMessage());
            return null;
        }
        catch (IllegalAccessException e) {
            Log.d(TAG, "CreateThirdParty IllegalAccessException: " + e.getMessage());
            return null;
        }
        catch (InstantiationException e) {
            Log.d(TAG, "CreateThirdParty InstantiationException: " + e.getMessage());
            return null;
        }
    }
}
