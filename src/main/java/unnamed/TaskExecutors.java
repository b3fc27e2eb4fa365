/*
 * Hands out two executors: the library's shared background pool, and one that runs work in place
 * on the caller's thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The executors Task runs its continuations on.
 */
final class TaskExecutors {
  /**
   * Stateless, so one shared instance serves every caller.
   */
  private static final Executor IMMEDIATE = new Executor() {
    @Override
    public void execute(Runnable command) {
      command.run();
    }
  };

  static ExecutorService background() {
    return bolts.Task.BACKGROUND_EXECUTOR;
  }

  /**
   * Runs each command on the calling thread, before execute returns.
   */
  static Executor immediate() {
    return IMMEDIATE;
  }
}
