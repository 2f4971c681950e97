/*
 * Turns one of the app's components on or off through PackageManager and logs the outcome;
 * failures are logged rather than thrown.
 */
package component;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Enables or disables one of the app's manifest components.
 */
public final class ComponentEnabler {
    private ComponentEnabler() {
    }

    public static void setEnabled(Context context, Class<?> cls, boolean enabled) {
        try {
            // DONT_KILL_APP applies the new state without stopping the app's running process.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, cls),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            Log.d("PackageManagerHelper", cls.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            // Exceptions are swallowed, so callers get no failure signal and only the debug log
            // records it.
            Log.d("PackageManagerHelper", cls.getName() + " could not be " + (enabled ? "enabled" : "disabled"), e);
        }
    }
}
