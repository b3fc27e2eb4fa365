/*
 * Returns the bolts library's main-thread executor instead of building one.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs work on the main (UI) thread.
 */
final class UiExecutors {
  static Executor uiThread() {
    return bolts.Task.UI_THREAD_EXECUTOR;
  }
}
