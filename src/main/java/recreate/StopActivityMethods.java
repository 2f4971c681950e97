package recreate;

import android.os.IBinder;

import java.lang.reflect.Method;

/** ActivityThread's stop-activity methods, looked up by reflection; null when unavailable. */
public final class StopActivityMethods {
    public static Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
    public static Method performStop = find(IBinder.class, boolean.class);

    private StopActivityMethods() {
    }

    private static Method find(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
