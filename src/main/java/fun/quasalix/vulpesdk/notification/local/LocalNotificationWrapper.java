/*
 * Gives instance-level entry points that hand each LocalNotification static call to
 * AndroidSdk.run. send captures its arguments in a lambda. requestPermission maps to
 * enableNotification, which opens the settings screen rather than showing a permission dialog.
 */
package fun.quasalix.vulpesdk.notification.local;

import fun.quasalix.vulpesdk.AndroidSdk;

public class LocalNotificationWrapper {

    public void send(int id, String title, String content, long time) {
        AndroidSdk.run(() -> LocalNotification.send(id, title, content, time));
    }

    public void cancelAll() {
        AndroidSdk.run(LocalNotification::cancelAll);
    }

    public void turnOn() {
        AndroidSdk.run(LocalNotification::turnOn);
    }

    public void turnOff() {
        AndroidSdk.run(LocalNotification::turnOff);
    }

    public void requestPermission() {
        AndroidSdk.run(LocalNotification::enableNotification);
    }
}
