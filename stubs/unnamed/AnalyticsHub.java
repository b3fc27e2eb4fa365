// Stand-in for Fabric: installs kits (each kind once per process, the first kept) and gives the logger.
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnalyticsHub {

    /** A kit is made ready with the application context when it is installed. */
    public abstract static class Kit {
        abstract void onInstall(Context context);
    }

    public static final class Logger {
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }
    }

    private static final Map<Class<?>, Kit> kits = new LinkedHashMap<>();
    private static final Logger logger = new Logger();

    public static synchronized void install(Context context, Kit kit) {
        if (kits.containsKey(kit.getClass())) {
            return;
        }
        // Runs the kit's setup at once on the calling thread, whereas Fabric runs kit
        // initialization as a background task.
        kit.onInstall(context.getApplicationContext());
        kits.put(kit.getClass(), kit);
        logger.debug("AnalyticsHub", "Installed " + kit.getClass().getSimpleName());
    }

    /** The installed kit of this kind, or null. */
    static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }

    public static Logger getLogger() {
        return logger;
    }

    private AnalyticsHub() {
    }
}
