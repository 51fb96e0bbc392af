/*
 * Starts VKIDLoginActivity from the game activity for a result and turns the returned code into a
 * VKSDKListener message. init must run before logIn, because it stores the activity and creates
 * the listener.
 */
package fun.quasalix.vulpesdk.vk;

import android.app.Activity;
import android.content.Intent;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

public class VKImpl extends VKBase {
    private static String TAG = "VKImpl";
    /**
     * The same code filters results in onActivityResult.
     */
    private static int REQUEST_CODE = 10001;

    private Activity _activity;
    private VKSDKListener _listener;

    @Override
    public void init() {
        _activity = SdkEnv.gameActivity();
        _listener = new VKSDKListener();

    }
    @Override
    public void logIn() {
        Intent intent = new Intent(_activity, VKIDLoginActivity.class);
        // The outcome comes back through onActivityResult with REQUEST_CODE.
        SdkEnv.gameActivity().startActivityForResult(intent,REQUEST_CODE);
        SdkLog.d(TAG, "logIn");
    }

    @Override
    public void logOut() {

        SdkLog.d(TAG, "logOut");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored here.
        if ( requestCode == REQUEST_CODE) {
            SdkLog.d(TAG, "onActivityResult requestCode:" + requestCode +",resultCode:"+resultCode+",data:"+data);
            // Other result codes, such as a cancelled activity, reach the listener as a cancel.
            if(resultCode == VKIDLoginActivity.RESULT_OK)
                 _listener.onLoginSuccess(data.getStringExtra("userid"));
            else if(resultCode == VKIDLoginActivity.RESULT_FAILED)
                 _listener.onLoginFailed("");
            else
                 _listener.onLoginCancel();
        }
    }
}
