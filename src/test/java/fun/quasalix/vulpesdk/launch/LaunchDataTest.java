/*
 * Robolectric tests of how the launch mode and launch data follow the intent that starts or
 * resumes QuasalixActivity: the launcher icon, a tap on a posted local notification, or a deep
 * link. The data comes as JSON from DeviceWrapper.getLaunchData or LaunchManager.GetLaunchData,
 * and the resume flag chooses between the start and the latest resume. launch_mode holds a
 * LaunchMode ordinal, with the notification fields or deep_link added when they apply.
 */
package fun.quasalix.vulpesdk.launch;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.launch.LaunchManager.LaunchMode;
import fun.quasalix.vulpesdk.notification.local.LocalNotificationTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LaunchDataTest {

    /**
     * true reads the latest resume, false the data recorded when the activity started.
     */
    private static JSONObject launchData(boolean resume) throws Exception {
        return new JSONObject(MainEntry.deviceWrapper.getLaunchData(resume));
    }

    /** The intent that a tap on a posted local notification sends. */
    private static Intent notificationTap(int id, String title, String content) throws Exception {
        // Schedules through LocalNotificationTest and runs the job at once, so the 30-second delay
        // is never waited out. The returned intent is the one saved in the notification's content
        // PendingIntent.
        Notification notification = LocalNotificationTest.runJob(
                LocalNotificationTest.schedule(id, title, content, System.currentTimeMillis() / 1000 + 30));
        return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void launcherIconThenNotificationTapThenDeepLinkWhileRunning() throws Exception {
        ActivityController<QuasalixActivity> running = StartGame.launchGameController();
        // MainEntry.onCreate runs on the created activity before any launch mode is read.
        MainEntry.onCreate(running.get(), 0, false);
        StartGame.idle();
        assertEquals(LaunchMode.LaunchFromDesktop.ordinal(), LaunchManager.GetLaunchMode(false));
        assertEquals(LaunchMode.LaunchFromDesktop.ordinal(), launchData(false).getInt("launch_mode"));
        // With no new intent yet, a resume reads as ResumeNormal.
        assertEquals(LaunchMode.ResumeNormal.ordinal(), LaunchManager.GetLaunchMode(true));

        // A tap delivered through newIntent counts as a resume, not a launch; id, title and
        // content come from the tap intent's extras.
        running.newIntent(notificationTap(3, "Chest ready", "Open it now"));
        JSONObject resume = launchData(true);
        assertEquals(LaunchMode.ResumeFromNotification.ordinal(), resume.getInt("launch_mode"));
        assertEquals(3, resume.getInt("notification_id"));
        assertEquals("Chest ready", resume.getString("notification_title"));
        assertEquals("Open it now", resume.getString("notification_content"));

        running.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("magicabin://invite/room?id=42")));
        assertEquals(LaunchMode.ResumeFromDeeplink.ordinal(), launchData(true).getInt("launch_mode"));
        assertEquals("magicabin://invite/room?id=42", launchData(true).getString("deep_link"));
        // Resumes leave the launch mode recorded at start unchanged.
        assertEquals(LaunchMode.LaunchFromDesktop.ordinal(), LaunchManager.GetLaunchMode(false));

        // After invalidation the resume data holds only launch_mode ResumeNormal; the deep link is
        // gone.
        LaunchManager.InvalidateResumeData();
        assertEquals("{\"launch_mode\":" + LaunchMode.ResumeNormal.ordinal() + "}", MainEntry.deviceWrapper.getLaunchData(true));
    }

    @Test
    public void notificationTapStartsTheGameWithItsData() throws Exception {
        QuasalixActivity first = StartGame.launchGame();
        MainEntry.onCreate(first, 0, false);
        StartGame.idle();
        Intent tap = notificationTap(9, "Daily reward", "Claim it");
        // The first activity is finished, so the tap builds a new one whose intent supplies the
        // launch data.
        first.finish();

        Robolectric.buildActivity(QuasalixActivity.class, tap).setup();
        JSONObject data = launchData(false);
        assertEquals(LaunchMode.LaunchFromNotification.ordinal(), data.getInt("launch_mode"));
        assertEquals(9, data.getInt("notification_id"));
        assertEquals("Claim it", data.getString("notification_content"));
    }

    @Test
    public void deepLinkStartsTheGameWithTheLink() throws Exception {
        // The device is prepared before the activity is built, so the deep-link intent is read as
        // the start.
        StartGame.prepareDevice();
        Robolectric.buildActivity(QuasalixActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("payermax_pay://result/ok?order=A1"))).setup();
        assertEquals(LaunchMode.LaunchFromDeeplink.ordinal(), LaunchManager.GetLaunchMode(false));
        assertEquals("payermax_pay://result/ok?order=A1", new JSONObject(LaunchManager.GetLaunchData(false)).getString("deep_link"));
    }
}
