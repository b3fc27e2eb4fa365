package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

/**
 * Holds the cancellation and closed flags. Reads and writes of them go through lock.
 */
public final class CancellationTokenSource implements Closeable {
  private boolean cancellationRequested;
  private boolean closed;
  /* package */ final Object lock = new Object();
  private ScheduledFuture<?> scheduledCancel;
  /* package */ final List<Registration> registrations = new ArrayList<>();

  /**
   * Gets whether cancellation has been requested for this CancellationTokenSource.
   *
   * @return Whether cancellation has been requested for this CancellationTokenSource.
   */
  public final boolean isCancellationRequested() {
    synchronized (lock) {
      throwIfClosed();
      return cancellationRequested;
    }
  }

  /**
   * Releases the resources used by this CancellationTokenSource. This method will not throw if the source has
   * already been closed and is safe to call from multiple threads.
   */
  @Override
  public final void close() {
    synchronized (lock) {
      // A second close returns here, so registrations are closed only once and the state is left
      // as it is.
      if (closed) {
        return;
      }

      // Release the scheduled cancellation.
      // It is safe to call cancel(), even if the task is already cancelled.
      if (scheduledCancel != null) {
        scheduledCancel.cancel(true);
        scheduledCancel = null;
      }

      // Release the memory used by the registrations.
      for (Registration registration : registrations) {
        registration.close();
      }
      registrations.clear();

      closed = true;
    }
  }

  @Override
  public final String toString() {
    // After close this throws IllegalStateException, because isCancellationRequested checks closed
    // first.
    return String.format(Locale.US, "%s@%s[cancellationRequested=%s]",
        getClass().getName(),
        Integer.toHexString(hashCode()),
        Boolean.toString(isCancellationRequested()));
  }

  /* package */ final void throwIfClosed() {
    // Reads closed without taking lock, so call it while holding lock, as isCancellationRequested
    // does.
    if (closed) {
      throw new IllegalStateException("Object already closed");
    }
  }
}
