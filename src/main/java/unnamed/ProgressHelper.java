/*
 * Turns elapsed time into eased progress: elapsed time over duration, capped at 1, then passed
 * through the animation's interpolator.
 */
package unnamed;

public final class ProgressHelper {
   public static float getInterpolatedProgress(final ProgressAnimation animation) {
    final float baseProgress = Math.min((float)animation.getElapsedTime() / animation.duration, 1.0f);
    return animation.interpolator.getInterpolation(baseProgress);
  }
}
