/*
 * Shows a logo screen, then after one second opens QuasalixPrivacyActivity and finishes itself.
 * onCreate starts a Timer through DoCheck and EnterGameInterval. The Timer's task posts EnterGame
 * back to the UI thread. The timer is shared state: EnterGame cancels it after the first tick, and
 * onDestroy cancels it if the screen closes first.
 */
package fun.quasalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

import java.util.Timer;
import java.util.TimerTask;

public class Quasalix4399SplashActivity extends Activity
{
    private static final String TAG = "PF-Splash";
    private Timer timer;
    /**
     * Used as both the first delay and the repeat period of the timer; multiplied by 1000 to get
     * milliseconds.
     */
    private int enterGameDelaySeconds = 1;   // 1 seconds
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_4399_logo);
        Log.d(TAG, "onCreate: Quasalix4399SplashActivity");
        DoCheck();
	}
    
    private void DoCheck()
    {
        EnterGameInterval();
    }

    private void EnterGame() {
        Log.d(TAG, "EnterGame: ");
        Intent intent = new Intent(Quasalix4399SplashActivity.this, QuasalixPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        Quasalix4399SplashActivity.this.finish();
        // The timer was scheduled with a period, so it would keep firing every second and open the
        // privacy screen again unless it is cancelled here.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void EnterGameInterval() {
        TimerTask task = new TimerTask()
        {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own background thread, so starting the
                // next activity and finishing this one is handed to the UI thread.
                Quasalix4399SplashActivity.this.runOnUiThread(() -> {
                    EnterGame();
                });
            }
        };

        timer = new Timer();
        // With enterGameDelaySeconds = 1, this waits 1000 ms before the first run and then repeats
        // every 1000 ms until cancelled.
        timer.schedule(task, enterGameDelaySeconds * 1000, enterGameDelaySeconds * 1000);
    }
    
    @Override
    protected void onDestroy() {
        // Leaving before the first tick stops the hand-off too.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdPartyMgr.onActivityResult(requestCode, resultCode, data);
    }
}
