package unnamed;

import bolts.UnobservedTaskException;

/**
 * Only its task points here. If it is collected while task is still set, no getError call observed
 * the error.
 */
final class UnobservedErrorNotifier {
  public UnobservedErrorNotifier(Task<?> task) {
    this.task = task;
  }

  Task<?> task;

  @Override
  protected final void finalize() throws Throwable {
    try {
      Task<?> task = this.task;
      // getError clears task once the error is read, so nothing is reported.
      if (task == null) return;

      if (Task.getUnobservedExceptionHandler() != null) {
        // The exception is only created; it is not handed to the handler.
        new UnobservedTaskException(task.getError());
      }
    } finally {
      super.finalize();
    }
  }
}
