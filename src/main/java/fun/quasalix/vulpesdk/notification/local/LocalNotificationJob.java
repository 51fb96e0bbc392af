/*
 * A JobService that the system runs when a job scheduled by LocalNotification is due. It reads id,
 * title and text from the job extras and posts a notification under that id. Tapping the
 * notification starts the activity "fun.quasalix.QuasalixActivity" with the same three extras.
 * LaunchManager reads the id key from that intent as a notification launch or resume. The
 * notification manager is fetched lazily, and on Android O and later the channel is created on
 * that first use.
 */
package fun.quasalix.vulpesdk.notification.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import fun.quasalix.vulpesdk.R;

public class LocalNotificationJob extends JobService {
    private NotificationManager notificationManager = null;

    /**
     * The channel has to exist before notify on Android O and later, or the notification is not
     * shown. It is created once per service instance.
     */
    private NotificationManager getNotificationManager() {
        if(notificationManager == null) {
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(LocalNotification.CHANNEL_ID, LocalNotification.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return notificationManager;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Using the notification id as the notify id means a later job with the same id replaces
        // the notification already shown.
        getNotificationManager().notify(
                params.getExtras().getInt(LocalNotification.KEY_NOTIFICATION_ID),
                getNotification(
                        params.getExtras().getInt(LocalNotification.KEY_NOTIFICATION_ID),
                        params.getExtras().getString(LocalNotification.KEY_NOTIFICATION_TITLE),
                        params.getExtras().getString(LocalNotification.KEY_NOTIFICATION_TEXT),
                        System.currentTimeMillis()));
        // false tells the system the work is done, so jobFinished is never needed.
        return false;
    }

    private PendingIntent getPendingIntent(int id, String title, String text) {
        Intent intent = new Intent();

        intent.setClassName(getPackageName(), "fun.quasalix.QuasalixActivity");

        // If the activity is already on top, this flag pair delivers the intent to that instance
        // instead of starting a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(LocalNotification.KEY_NOTIFICATION_ID, id);
        intent.putExtra(LocalNotification.KEY_NOTIFICATION_TITLE, title);
        intent.putExtra(LocalNotification.KEY_NOTIFICATION_TEXT, text);

        // request code per notification so each keeps its own extras
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and later require an explicit mutability flag. FLAG_UPDATE_CURRENT
            // refreshes the extras of an existing PendingIntent that has the same request code.
            return PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        }
        else {
            return PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Auto-cancel removes the notification when it is tapped. On Android O and later, the
     * channel's settings govern the lights, sound and vibration.
     */
    private Notification getNotification(int id, String title, String text, long when) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, LocalNotification.CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(getPendingIntent(id, title, text))
                .setSmallIcon(R.mipmap.app_icon_push)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                .setWhen(when)
                .setLights(Color.RED, 1000, 500)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
        return builder.build();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means a job stopped by the system is not rescheduled, so that notification is
        // skipped.
        return false;
    }
}
