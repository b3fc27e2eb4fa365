/*
 * A Handler that holds only a weak reference to its owner, so the handler does not keep the owner
 * reachable; a null owner is rejected.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler<T> extends Handler {
  protected final WeakReference<T> outerRef;

  public WeakReferenceHandler(T outerInstance) {
    super();
    if (outerInstance == null) {
      throw new NullPointerException("outerInstance is null");
    }

    this.outerRef = new WeakReference<>(outerInstance);
  }

}
