/*
 * Robolectric tests of local notifications. LocalNotificationWrapper.send leaves a job with the
 * application's JobScheduler; LocalNotificationJob, when run, posts a notification whose tap opens
 * QuasalixActivity with the notification's id and text. Scheduling and canceling can finish after
 * idle returns, so the tests poll the pending jobs for about two seconds. runJob and schedule are
 * public and static so LaunchDataTest can build real notification taps. Past times and sends while
 * turned off schedule nothing; requestPermission opens the app's notification settings.
 */
package fun.quasalix.vulpesdk.notification.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.provider.Settings;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /** Runs the job as the scheduler does when it is due, and returns the notification it posted. */
    public static Notification runJob(JobInfo job) {
        // JobParameters is built by reflection with only the job id and extras filled in, the rest
        // null, zero or false. The parameter list must match a constructor of the SDK that
        // Robolectric runs.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, null),
                ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
        // setupService creates the service; onStartJob is then called directly on this thread, as
        // the scheduler would.
        LocalNotificationJob service = Robolectric.setupService(LocalNotificationJob.class);
        service.onStartJob(params);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the job id, so a job's id is also its notification's
        // id.
        return shadowOf(manager).getNotification(job.getId());
    }

    /** A job scheduled for the notification, as send leaves it with the system's scheduler. */
    public static JobInfo schedule(int id, String title, String content, long epochSeconds) throws Exception {
        LocalNotificationWrapper wrapper = MainEntry.localNotificationWrapper;
        // Off first: the switch is process-wide, and a test's process outlives its app.
        wrapper.turnOff();
        wrapper.turnOn();
        wrapper.send(id, title, content, epochSeconds);
        StartGame.idle();
        // Polls up to 100 times at 20 ms, about two seconds, until a job appears.
        for (int i = 0; i < 100 && pendingJobs().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Returns null when nothing was scheduled, as for a past time, and otherwise the first
        // pending job.
        return pendingJobs().isEmpty() ? null : pendingJobs().get(0);
    }

    static List<JobInfo> pendingJobs() {
        return ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void sentNotificationIsScheduledAndPostedWithATapBackToTheGame() throws Exception {
        StartGame.startGame(false);
        long inOneMinute = System.currentTimeMillis() / 1000 + 60;
        JobInfo job = schedule(7, "Energy full", "Come back and play", inOneMinute);
        assertEquals(7, job.getId());
        assertEquals(LocalNotificationJob.class.getName(), job.getService().getClassName());
        // The minimum latency is the delay to epochSeconds: 60 seconds ahead gives about 60000 ms.
        // The 2-second margin covers time passing between the two clock reads and whole-second
        // rounding.
        assertTrue(Math.abs(job.getMinLatencyMillis() - 60000) < 2000);
        assertEquals("Energy full", job.getExtras().getString(LocalNotification.KEY_NOTIFICATION_TITLE));

        Notification notification = runJob(job);
        assertEquals(LocalNotification.CHANNEL_ID, notification.getChannelId());
        assertEquals("Energy full", shadowOf(notification).getContentTitle());
        assertEquals("Come back and play", shadowOf(notification).getContentText());
        // The small icon is the app's push mipmap.
        assertEquals(R.mipmap.app_icon_push, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(QuasalixActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra(LocalNotification.KEY_NOTIFICATION_ID, 0));
        assertEquals("Come back and play", tap.getStringExtra(LocalNotification.KEY_NOTIFICATION_TEXT));

        MainEntry.localNotificationWrapper.cancelAll();
        StartGame.idle();
        // The cancel is also polled for, since the jobs can still be pending just after idle.
        for (int i = 0; i < 100 && !pendingJobs().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(pendingJobs().isEmpty());
    }

    @Test
    public void pastTimesAndSendsAfterTurnOffAreDropped() throws Exception {
        StartGame.startGame(false);
        // Five seconds in the past: nothing is scheduled, so schedule returns null after its
        // two-second poll.
        assertNull(schedule(1, "late", "late", System.currentTimeMillis() / 1000 - 5));
        // Turned off after schedule's own turnOn, a send for a future time schedules nothing; a
        // fixed 200 ms wait stands in for polling, since no job is expected.
        MainEntry.localNotificationWrapper.turnOff();
        MainEntry.localNotificationWrapper.send(2, "off", "off", System.currentTimeMillis() / 1000 + 60);
        StartGame.idle();
        Thread.sleep(200);
        assertTrue(pendingJobs().isEmpty());
    }

    @Test
    public void requestPermissionOpensTheAppsNotificationSettings() {
        QuasalixActivity game = StartGame.startGame(false);
        MainEntry.localNotificationWrapper.requestPermission();
        StartGame.idle();
        // Started as a plain activity, not for result.
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(game.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
