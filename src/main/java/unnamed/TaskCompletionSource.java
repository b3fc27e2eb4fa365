/*
 * Owns the completing side of one task. Each setter completes it once, and any second attempt of
 * any kind throws IllegalStateException.
 */
package unnamed;

public class TaskCompletionSource<TResult> {
  public final Task<TResult> task = new Task();

  public final void cancel() {
    if (!task.trySetCancelled())
      throw new IllegalStateException("Cannot cancel a completed task.");
  }

  public final void setResult(TResult result) {
    if (!task.trySetResult(result))
      throw new IllegalStateException("Cannot set the result of a completed task.");
  }

  public final void setError(Exception error) {
    if (!task.trySetError(error))
      throw new IllegalStateException("Cannot set the error on a completed task.");
  }

}
