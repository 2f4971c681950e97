/*
 * Puts a service into the foreground with a type, logging instead of throwing when the system
 * refuses the start. Only ForegroundServiceStartNotAllowedException and SecurityException are
 * caught. The warning is written only when the logger's minimum level is WARN or lower, and other
 * exceptions reach the caller.
 */
package app.foreground;

import app.work.model.SdkLogger;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

public abstract class ForegroundServiceSafeStarter {
    public static void startForegroundSafely(Service service, int notificationId, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(notificationId, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            SdkLogger logger = SdkLogger.get();
            if (logger.minimumLevel <= Log.WARN) {
                Log.w(SystemForegroundService.f, "Unable to start foreground service", e);
            }
        } catch (SecurityException e2) {
            SdkLogger logger = SdkLogger.get();
            if (logger.minimumLevel <= Log.WARN) {
                Log.w(SystemForegroundService.f, "Unable to start foreground service", e2);
            }
        }
    }
}
