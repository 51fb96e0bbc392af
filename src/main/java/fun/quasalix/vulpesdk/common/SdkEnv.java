/*
 * Process-wide singleton holding weak references to the game activity and its application context,
 * plus a Handler on the main looper used to post and cancel work. onCreate must run before any
 * other method: until then the references and handler are null and every accessor throws.
 */
package fun.quasalix.vulpesdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class SdkEnv {
    private static final SdkEnv _ENV = new SdkEnv();
    public Handler handler;
    /**
     * Weak references: get() returns null once the object has been collected, so callers of
     * gameActivity and getContext can receive null.
     */
    private WeakReference<Activity> _activityRef;
    private WeakReference<Context> _applicationContextRef;

    public static SdkEnv env() {
        return _ENV;
    }

    public static Activity gameActivity() {
        return env()._activityRef.get();
    }

    public static Context getContext() {
        return env()._applicationContextRef.get();
    }

    public static void onCreate(Activity activity) {
        env()._activityRef = new WeakReference<>(activity);
        // The application context is kept separately so it stays usable after the activity itself
        // is gone.
        env()._applicationContextRef = new WeakReference<>(activity.getApplicationContext());
        env().makeValid();
    }

    public static void post(Runnable run) {
        env().handler.post(run);
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed expects.
     */
    public static void postDelay(Runnable run, int delay) {
        env().handler.postDelayed(run, delay);
    }

    public static void remove(Runnable run) {
        env().handler.removeCallbacks(run);
    }

    /**
     * Creates the handler only once; later onCreate calls replace the references but keep the same
     * handler and its queued runnables.
     */
    private void makeValid() {
        if (handler != null)
            return;
        handler = new Handler(Looper.getMainLooper());
    }
}
