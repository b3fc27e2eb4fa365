/*
 * Pairs a duration and an interpolator with a start time fixed when the object is built, so
 * elapsed time is measured on the uptime clock from that moment.
 */
package unnamed;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * A progress run of a given duration, timed from its creation.
 */
public final class ProgressAnimation {
    public final long duration;
    public final Interpolator interpolator;
    /**
     * uptimeMillis stops during deep sleep, so time asleep is not counted as elapsed.
     */
    private final long startTime = SystemClock.uptimeMillis();

    public ProgressAnimation(long duration, Interpolator interpolator) {
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public long getElapsedTime() {
        return SystemClock.uptimeMillis() - startTime;
    }
}
