// Stand-in for Crashlytics: once installed, an uncaught exception is logged before it goes on to the previous handler.
package unnamed;

import android.content.Context;
import android.util.Log;

public class CrashKit extends AnalyticsHub.Kit {

    @Override
    void onInstall(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // Only logs here, whereas Crashlytics also saves a crash report and sends it on a
                // later launch.
                Log.e("CrashKit", "Crash in thread " + thread.getName(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
