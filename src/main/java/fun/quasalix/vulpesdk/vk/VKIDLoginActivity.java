/*
 * Runs a VK ID authorization on its own screen and hands the outcome back to the caller as an
 * activity result. onCreate presets a failure result and then calls VKID.authorize with a
 * callback. On success the callback replaces the preset with the user id and access token, and on
 * failure it sets RESULT_FAILED; either one then finishes the activity. The _processed flag lets
 * only the first of these callbacks, or onDestroy, set a result.
 */
package fun.quasalix.vulpesdk.vk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.vk.id.AccessToken;
import com.vk.id.VKID;
import com.vk.id.VKIDAuthFail;
import com.vk.id.auth.VKIDAuthParams;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

public class VKIDLoginActivity extends AppCompatActivity {

    private VKID _vkid;
    private VKID.AuthCallback _authCallback;
    /**
     * Once true, later callbacks and onDestroy leave the result that was already set alone.
     */
    private boolean _processed = false;

    /**
     * This hides Activity.RESULT_OK, which is -1; VKImpl compares against the value 1 defined
     * here, and result code 0 stays the cancel code.
     */
    public static int RESULT_OK = 1;
    public static int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vkidlogin);
        // Failure stands until a callback replaces it, since finish() hands the result over before
        // onDestroy runs.
        setResult(RESULT_FAILED, new Intent().putExtra("result", RESULT_FAILED));

        // The VKID object is built on the SDK context, while authorize is given this activity.
        _vkid = new VKID(SdkEnv.getContext());
        _authCallback = new VKID.AuthCallback() {
            @Override
            public void onSuccess(AccessToken token) {
                SdkLog.d("VK","VKAuthenticationResult.Success");
                SdkLog.d("VK","VKAuthenticationResult.Success:userid:"+token.getUserID());
                // A second callback after the first is ignored, so the first result stands.
                if(!_processed) {
                    Intent data = new Intent();
                    data.putExtra("result",RESULT_OK);
                    // The numeric user id is turned into a string, since VKImpl reads it with
                    // getStringExtra.
                    data.putExtra("userid",""+token.getUserID());
                    data.putExtra("access_token",token.getToken());
                    VKIDLoginActivity.this.setResult(RESULT_OK,data);
                    _processed = true;
                    VKIDLoginActivity.this.finish();
                }
            }

            @Override
            public void onFail(VKIDAuthFail fail)
            {
                SdkLog.d("VK","VKAuthenticationResult.Failed:"+fail.getDescription());
            // Handling a login error.
                if(!_processed) {
                    Intent data = new Intent();
                    data.putExtra("result",RESULT_FAILED);
                    VKIDLoginActivity.this.setResult(RESULT_FAILED,data);
                    _processed = true;
                    VKIDLoginActivity.this.finish();
                }
            }
        };

        // Default authorization parameters, with no options set.
        VKIDAuthParams params = new VKIDAuthParams.Builder().build();

        _vkid.authorize(this,_authCallback, params);
    }
    @Override
    protected void onDestroy()
    {
        // Records a failure if the screen goes away before either callback has run. When finish()
        // came first, the failure set in onCreate is what the caller got.
        if(!_processed)
        {
            SdkLog.d("VK","VKAuthenticationResult.Failed:onDestroy");
            Intent data = new Intent();
            data.putExtra("result",RESULT_FAILED);
            VKIDLoginActivity.this.setResult(RESULT_FAILED,data);
            _processed = true;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Swallow the back key while the login is in progress.
        if(Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR &&
                keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0)
        {
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
