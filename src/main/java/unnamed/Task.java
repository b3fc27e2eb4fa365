/*
 * A single-shot asynchronous result. Each task ends once, as a result, an error or a cancellation,
 * and continuations registered before that are queued and run when it ends. TaskCompletionSource
 * drives completion through the trySet methods. continueWith and continueWithTask chain new tasks
 * whose sources are completed on the chosen executor. One lock guards all state, and queued
 * continuations run while it is held. An error that nobody reads during completion gets an
 * UnobservedErrorNotifier when a handler is installed; reading the error later detaches it.
 */
package unnamed;

import bolts.ExecutorException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class Task<TResult> {
  public final class InnerCompletionSource extends TaskCompletionSource<TResult> {
    /* package */ InnerCompletionSource() {
    }
  }

  public static interface UnobservedExceptionHandler {
  }

  private static volatile UnobservedExceptionHandler unobservedExceptionHandler;

  public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
    return unobservedExceptionHandler;
  }

  /**
   * continueWith always uses IMMEDIATE_EXECUTOR; continueWithTask takes its executor from the
   * caller.
   */
  public static final ExecutorService BACKGROUND_EXECUTOR = TaskExecutors.background();
  public static final Executor IMMEDIATE_EXECUTOR = TaskExecutors.immediate();
  public static final Executor UI_EXECUTOR = UiExecutors.uiThread();
  /**
   * Pre-completed shared tasks. null and the booleans cannot bind to a byte, so they reach the
   * result constructor, while (byte) 0 matches the byte constructor exactly and builds the
   * cancelled instance.
   */
  private static Task<?> NULL_RESULT = new Task(null);
  private static Task<Boolean> TRUE_RESULT = new Task(true);
  private static Task<Boolean> FALSE_RESULT = new Task(false);
  private static Task<?> CANCELLED = new Task((byte) 0);
  private final Object lock = new Object();
  /**
   * complete is set once and never cleared; cancelled, result and error record which way the task
   * ended.
   */
  private boolean complete;
  private boolean cancelled;
  private TResult result;
  private Exception error;
  /**
   * Set whenever getError() hands out a non-null error, including through isFaulted(). trySetError
   * checks it after the continuations have run.
   */
  private boolean errorHandled;
  /**
   * Set to null after the continuations run. Entries are added only while complete is false, under
   * the same lock, so nothing is added after that.
   */
  private List<Continuation<TResult, Void>> continuations = new ArrayList();
  private UnobservedErrorNotifier unobservedNotifier;

  Task() {
  }

  private Task(byte dummy) {
    this.trySetCancelled();
  }

  private Task(TResult result) {
    this.trySetResult(result);
  }

  public static <TResult> Task<TResult>.InnerCompletionSource create() {
    return new Task().new InnerCompletionSource();
  }

  private boolean isCompleted() {
    // Monitors are reentrant, so this works when called from code that already holds lock, as the
    // continueWith methods do.
    synchronized (this.lock) {
      return this.complete;
    }
  }

  public final boolean isCancelled() {
    synchronized (this.lock) {
      return this.cancelled;
    }
  }

  /**
   * This goes through getError(), so checking for a fault also counts as observing the error.
   */
  public final boolean isFaulted() {
    synchronized (this.lock) {
      return this.getError() != null;
    }
  }

  public final TResult getResult() {
    synchronized (this.lock) {
      return this.result;
    }
  }

  public final Exception getError() {
    synchronized (this.lock) {
      if (this.error != null) {
        this.errorHandled = true;
        if (this.unobservedNotifier != null) {
          // Clearing the notifier's task makes its finalizer return early, so an error that has
          // been read is not treated as unobserved.
          this.unobservedNotifier.task = null;
          this.unobservedNotifier = null;
        }
      }
      return this.error;
    }
  }

  public static <TResult> Task<TResult> forResult(TResult value) {
    // Booleans reuse TRUE_RESULT or FALSE_RESULT. Any other value, null included, gets a freshly
    // completed task.
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue() ? (Task<TResult>) (Task<?>) TRUE_RESULT : (Task<TResult>) (Task<?>) FALSE_RESULT;
    } else {
      TaskCompletionSource tcs = new TaskCompletionSource();
      tcs.setResult(value);
      return tcs.task;
    }
  }

  public static <TResult> Task<TResult> forError(Exception error) {
    TaskCompletionSource tcs = new TaskCompletionSource();
    tcs.setError(error);
    return tcs.task;
  }

  /**
   * Every call returns the same shared cancelled instance, cast to the caller's type.
   */
  public static <TResult> Task<TResult> getCancelledTask() {
    return (Task<TResult>) CANCELLED;
  }

  private <TContinuationResult> Task<TContinuationResult> continueWithInternal(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
    TaskCompletionSource tcs = new TaskCompletionSource();
    boolean completed;
    // No cancellation token is attached to these continuations.
    final CancellationCheck ct = null;
    // Checking completion and queuing under one lock keeps a continuation from being missed.
    // Either it is queued before completion runs the list, or it sees the task completed and runs
    // directly below, outside the lock.
    synchronized (this.lock) {
      completed = this.isCompleted();
      if (!completed) {
        this.continuations.add(new Continuation() {
          @Override
          public final Void then(Task task) {
            Task.runContinuation(tcs, continuation, task, executor, ct);
            return null;
          }
        });
      }
    }
    if (completed) {
      runContinuation(tcs, continuation, this, executor, ct);
    }
    return tcs.task;
  }

  public final <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
    return this.continueWithInternal(continuation, IMMEDIATE_EXECUTOR);
  }

  /**
   * Here the continuation returns a task, and the returned task completes only when that inner
   * task does, taking its outcome.
   */
  public final <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
    TaskCompletionSource tcs = new TaskCompletionSource();
    boolean completed;
    // No cancellation token is attached to these continuations.
    final CancellationCheck ct = null;
    synchronized (this.lock) {
      completed = this.isCompleted();
      if (!completed) {
        this.continuations.add(new Continuation() {
          @Override
          public final Task<Void> then(Task task) {
            Task.runContinuationTask(tcs, continuation, task, executor, ct);
            return null;
          }
        });
      }
    }
    if (completed) {
      runContinuationTask(tcs, continuation, this, executor, ct);
    }
    return tcs.task;
  }

  /**
   * tcs gets the continuation's return value. A CancellationException thrown by the continuation
   * cancels tcs instead, and any other exception becomes its error. If the executor rejects the
   * runnable, tcs fails with an ExecutorException wrapping that failure.
   */
  private static <TContinuationResult, TResult> void runContinuation(final TaskCompletionSource<TContinuationResult> tcs, final Continuation<TResult, TContinuationResult> continuation, final Task<TResult> task, Executor executor, final CancellationCheck cancellationToken) {
    try {
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          if (cancellationToken != null && cancellationToken.tokenSource.isCancellationRequested()) {
            tcs.cancel();
          } else {
            try {
              tcs.setResult(continuation.then(task));
            } catch (CancellationException cancellationException) {
              tcs.cancel();
            } catch (Exception e) {
              tcs.setError(e);
            }
          }
        }
      });
    } catch (Exception e) {
      tcs.setError(new ExecutorException(e));
    }
  }

  private static <TContinuationResult, TResult> void runContinuationTask(final TaskCompletionSource<TContinuationResult> tcs, final Continuation<TResult, Task<TContinuationResult>> continuation, final Task<TResult> task, Executor executor, final CancellationCheck cancellationToken) {
    try {
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          if (cancellationToken != null && cancellationToken.tokenSource.isCancellationRequested()) {
            tcs.cancel();
            return;
          }
          try {
            Task nextTask = continuation.then(task);
            // A null inner task counts as success with a null result.
            if (nextTask == null) {
              tcs.setResult(null);
            } else {
              // The inner task's end is copied onto tcs, checked in the order cancelled, faulted,
              // then result.
              nextTask.continueWith(new Continuation() {
                @Override
                public final Void then(Task nextTask) {
                  if (cancellationToken != null && cancellationToken.tokenSource.isCancellationRequested()) {
                    tcs.cancel();
                  } else if (nextTask.isCancelled()) {
                    tcs.cancel();
                  } else if (nextTask.isFaulted()) {
                    tcs.setError(nextTask.getError());
                  } else {
                    tcs.setResult((TContinuationResult) nextTask.getResult());
                  }
                  return null;
                }
              });
            }
          } catch (CancellationException cancellationException) {
            tcs.cancel();
          } catch (Exception e) {
            tcs.setError(e);
          }
        }
      });
    } catch (Exception e) {
      tcs.setError(new ExecutorException(e));
    }
  }

  private void runContinuations() {
    synchronized (this.lock) {
      // Runs while lock is held, so continuations that execute at once already see the completed
      // state.
      for (Continuation continuation : this.continuations) {
        try {
          continuation.then(this);
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
      this.continuations = null;
    }
  }

  final boolean trySetCancelled() {
    synchronized (this.lock) {
      // Returns false and changes nothing if the task is already complete; TaskCompletionSource
      // turns that false into an IllegalStateException.
      if (this.complete) {
        return false;
      } else {
        this.complete = true;
        this.cancelled = true;
        // Wakes any threads waiting on lock before the continuations run.
        this.lock.notifyAll();
        this.runContinuations();
        return true;
      }
    }
  }

  final boolean trySetResult(TResult result) {
    synchronized (this.lock) {
      if (this.complete) {
        return false;
      } else {
        this.complete = true;
        this.result = result;
        this.lock.notifyAll();
        this.runContinuations();
        return true;
      }
    }
  }

  final boolean trySetError(Exception error) {
    synchronized (this.lock) {
      if (this.complete) {
        return false;
      } else {
        this.complete = true;
        this.error = error;
        // Reset before the continuations run, so any continuation that calls getError() marks the
        // error handled. A notifier is attached only if none did so and a handler is installed.
        this.errorHandled = false;
        this.lock.notifyAll();
        this.runContinuations();
        if (!this.errorHandled && unobservedExceptionHandler != null) {
          this.unobservedNotifier = new UnobservedErrorNotifier(this);
        }
        return true;
      }
    }
  }
}
