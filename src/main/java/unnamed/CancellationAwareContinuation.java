/*
 * Wraps a continuation so that it runs only after a task succeeds. A faulted task's error is
 * passed on as a new failed task, and a cancelled task becomes the shared cancelled task.
 */
package unnamed;

public final class CancellationAwareContinuation implements Continuation {
  final Task task;
  final Continuation continuation;
  final CancellationCheck cancellationToken;

  public CancellationAwareContinuation(Task task,  Continuation continuation) {
    this.task = task;
    this.cancellationToken =  null;
    this.continuation = continuation;
  }

  @Override
  public final Object then(Task task) {
      if (cancellationToken != null && cancellationToken.tokenSource.isCancellationRequested()) return Task.getCancelledTask();
      if (task.isFaulted()) return Task.forError(task.getError());
      else if (task.isCancelled()) return Task.getCancelledTask();
      else return task.continueWith(continuation);

  }
}
