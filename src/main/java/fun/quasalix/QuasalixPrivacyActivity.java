/*
 * Gates the game behind a privacy dialog on first run. onCreate records the launch intent and
 * reads a preferences flag to choose between two states, then DoCheck acts on the state. Agreeing
 * clears the flag, switches the state and re-runs DoCheck; declining kills the process. Later runs
 * go straight to QuasalixActivity. The forwarded intent carries a boolean extra that
 * IsLaunchByPrivacyActivity detects, so the game activity keeps the intent recorded here.
 */
package fun.quasalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.launch.LaunchManager;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

public class QuasalixPrivacyActivity extends Activity
{
    private static final String TAG = "PF-PPA";
    private static final String PreferencesName = "first_run";
    private static final String OpenKey = "new_open";
    /**
     * Extra put on the forwarding intent by EnterGame and tested by IsLaunchByPrivacyActivity.
     */
    private static final String PrivacyActivityLaunchKey = "launch_from_privacyactivity";
    
    private enum State {
        STATE_PRIVACY_DIALOG,
        STATE_ENTER_GAME,
    }
    
    /**
     * Overwritten in onCreate from FirstOpenCheck before DoCheck first reads it.
     */
    private State _curState = State.STATE_PRIVACY_DIALOG;
    private SharedPreferences sharedPreferences;
    
    /**
     * Returns true only when the extra is present and set to true. A null intent, no extras, a
     * missing key or a false value all give false.
     */
    public static boolean IsLaunchByPrivacyActivity(Intent intent)
    {
        if (intent == null)
            return false;

        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return false;

        return bundle.containsKey(PrivacyActivityLaunchKey) && bundle.getBoolean(PrivacyActivityLaunchKey);
    }

    private void DoCheck()
    {
        Log.d(TAG, "DoCheck " + _curState);
        switch (_curState) {
            case STATE_PRIVACY_DIALOG:
                // Nothing more happens until a dialog button is pressed; the dialog cannot be
                // dismissed any other way.
                ShowPrivacyDialog(new PrivacyDialogCallback()
                {
                    @Override
                    public void onClickOk() {
                        // The state has to change before DoCheck runs again; otherwise the dialog
                        // would be shown a second time.
                        _curState = State.STATE_ENTER_GAME;
                        TouchOpen();
                        QuasalixPrivacyActivity.this.runOnUiThread(() -> DoCheck());
                    }

                    @Override
                    public void onClickCancel() {
                        Quit();
                    }
                });
                break;
            case STATE_ENTER_GAME:
                EnterGame();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quasalix_privacy);
        Log.d(TAG, "onCreate: QuasalixPrivacyActivity");
        // QuasalixActivity skips recording intents that carry the privacy extra, so the real
        // launch intent is recorded here.
        LaunchManager.SetLaunchIntent(getIntent());
        // The key defaults to true when absent, so a fresh install or cleared app data shows the
        // dialog.
        if (FirstOpenCheck()) {
            _curState = State.STATE_PRIVACY_DIALOG;
        } else {
            _curState = State.STATE_ENTER_GAME;
        }
        DoCheck();
    }

    private boolean FirstOpenCheck() {
        // The preferences object is cached here for TouchOpen, which does nothing if this method
        // has not run.
        sharedPreferences = getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(OpenKey, true);
    }

    private interface PrivacyDialogCallback {
        void onClickOk();
        void onClickCancel();
    }

    private void ShowPrivacyDialog(PrivacyDialogCallback privacyDialogCallback) {
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.dialog_layout);
        // With outside taps and the back button both disabled, only the two buttons can close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView content = dialog.findViewById(R.id.tv_content);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dialog.dismiss();
            privacyDialogCallback.onClickCancel();
        });

        dialog.findViewById(R.id.tv_sure).setOnClickListener(view -> {
            dialog.dismiss();
            privacyDialogCallback.onClickOk();
        });
    }

    private void Quit() {
        try {
            // Declining ends the whole process, not just this activity; any exception is ignored.
            Process.killProcess(Process.myPid());
        } catch (Exception ignored) {
        }
    }

    private void TouchOpen() {
        if (null == sharedPreferences)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(OpenKey, false);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private void EnterGame() {
        Log.d(TAG, "EnterGame: ");
        Intent intent = new Intent(QuasalixPrivacyActivity.this, QuasalixActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(PrivacyActivityLaunchKey, true);
        startActivity(intent);
        // Finishing means pressing back in the game does not return to this screen.
        QuasalixPrivacyActivity.this.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdPartyMgr.onActivityResult(requestCode, resultCode, data);
    }
}
