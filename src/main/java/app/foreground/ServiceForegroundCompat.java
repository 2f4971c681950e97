/*
 * Starts a service in the foreground with an explicit service type, a call available from API 29;
 * any exception reaches the caller.
 */
package app.foreground;

import android.app.Notification;
import android.app.Service;

public abstract class ServiceForegroundCompat {
    public static void startForegroundCompat(Service service, int notificationId, Notification notification, int foregroundServiceType) {
        service.startForeground(notificationId, notification, foregroundServiceType);
    }
}
