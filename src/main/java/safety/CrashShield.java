package safety;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Shields classes off after a crash: handle records the throwable and disables the class. */
public final class CrashShield {

    private static final Map<Class<?>, Throwable> disabled = Collections.synchronizedMap(new HashMap<>());

    private CrashShield() {
    }

    public static boolean isDisabled(Class<?> cls) {
        return disabled.containsKey(cls);
    }

    public static void handle(Throwable error, Class<?> cls) {
        disabled.put(cls, error);
    }
}
