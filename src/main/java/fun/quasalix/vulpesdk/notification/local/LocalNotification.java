/*
 * Schedules one-shot local notifications as JobScheduler jobs, and LocalNotificationJob shows each
 * one when its job runs. init stores the activity. turnOn then gets the JobScheduler and a
 * single-thread executor, and until then send and cancelAll only log. send turns a time in seconds
 * into a delay and puts id, title and text into the job extras under the KEY_ constants that
 * LaunchManager and LocalNotificationJob also read. Scheduling runs on the executor, in submission
 * order and off the caller's thread. The job id is the notification id, so sending an id again
 * replaces its pending job.
 */
package fun.quasalix.vulpesdk.notification.local;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PersistableBundle;
import android.provider.Settings;

import fun.quasalix.vulpesdk.common.SdkLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalNotification {
    /**
     * Must run before turnOn, send and enableNotification, since they all use the stored activity.
     */
    public static boolean init(Activity activity) {
        if (activity == null) {
            SdkLog.e(TAG, "activity is null.");
            return false;
        }

        _activity = activity;
        return true;
    }

    public static final String KEY_NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String KEY_NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    public static final String KEY_NOTIFICATION_TEXT = "NOTIFICATION_CONTENTS";

    /**
     * CHANNEL_ID names both the channel that LocalNotificationJob creates and the channel passed
     * to the settings screen.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String CHANNEL_NAME = "CHANNEL_NAME";

    /**
     * A second call returns early and keeps the existing executor.
     */
    public static void turnOn() {
        if (_isOn) {
            return;
        }
        _jobScheduler = (JobScheduler) _activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        _executor = Executors.newSingleThreadExecutor();
        _isOn = true;
    }

    public static void turnOff() {
        if (!_isOn) {
            return;
        }
        // After this, send and cancelAll only log until turnOn runs again.
        _jobScheduler = null;
        // Tasks already submitted still run, then the worker thread ends.
        _executor.shutdown();
        _executor = null;
        _isOn = false;
    }

    /**
     * time is in seconds since the epoch. A time already past is dropped with a debug log. If
     * realTime is 60,000 ms ahead of now, delay is 60,000 and the deadline is 70,000, so the job
     * runs between 60 and 70 seconds from now.
     */
    public static void send(int id, String title, String content, long time) {
        if (!_isOn) {
            SdkLog.e(TAG, "lnoti is off.");
            return;
        }
        if (_jobScheduler == null) {
            SdkLog.e(TAG, "jobScheduler is null.");
            return;
        }
        if (_executor == null) {
            SdkLog.e(TAG, "executor is null.");
            return;
        }
        final long realTime = time * 1000;
        if (realTime < System.currentTimeMillis()) {
            SdkLog.d(TAG, "time is invalid.");
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(id,
                new ComponentName(_activity.getPackageName(), LocalNotificationJob.class.getName()));

        long delay = realTime - System.currentTimeMillis();
        final long deadline = delay + (1000 * 10);

        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt(KEY_NOTIFICATION_ID, id);
        persistableBundle.putString(KEY_NOTIFICATION_TITLE, title);
        persistableBundle.putString(KEY_NOTIFICATION_TEXT, content);

        // Not persisted, so pending notifications are lost on reboot. NETWORK_TYPE_ANY asks for a
        // connection, but the override deadline lets the job run without one once the 10-second
        // window has passed.
        builder.setMinimumLatency(delay)
                .setOverrideDeadline(deadline)
                .setPersisted(false)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setExtras(persistableBundle);

        // Kept here, so a task that runs after turnOff still has it.
        final JobScheduler jobScheduler = _jobScheduler;
        _executor.submit(() -> {
            // schedule returns a value of 0 or less on failure. That is only logged, and the
            // caller is not told.
            if (jobScheduler.schedule(builder.build()) <= 0) {
                SdkLog.e(TAG, "send notify failed.");
            }
        });
    }

    /**
     * JobScheduler.cancelAll removes every job this app has scheduled, not only notification jobs.
     * It is queued behind earlier sends, so it also removes those. Notifications already shown
     * stay.
     */
    public static void cancelAll() {
        if (!_isOn) {
            SdkLog.e(TAG, "lnoti is off.");
            return;
        }
        if (_jobScheduler == null) {
            SdkLog.e(TAG, "jobScheduler is null.");
            return;
        }
        if (_executor == null) {
            SdkLog.e(TAG, "executor is null.");
            return;
        }
        final JobScheduler jobScheduler = _jobScheduler;
        _executor.submit(() -> {
            jobScheduler.cancelAll();
        });
    }

    /**
     * Opens the app's notification settings, passing both the standard extras and the app_package
     * and app_uid extras. If that throws, it opens the app details page instead, and that second
     * start is not guarded.
     */
    public static void enableNotification() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, _activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID);

            intent.putExtra("app_package", _activity.getPackageName());
            intent.putExtra("app_uid", _activity.getApplicationInfo().uid);
            _activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", _activity.getPackageName(), null);
            intent.setData(uri);
            _activity.startActivity(intent);
        }
    }

    private static final String TAG = "LocalNotification";

    private static Activity _activity;
    private static JobScheduler _jobScheduler;
    private static ExecutorService _executor;
    private static boolean _isOn;
}
