/*
 * Holds no state; its only member is close.
 */
package unnamed;

/**
 * A registration held by a CancellationTokenSource until the source is closed.
 */
final class Registration {
  public void close() {
  }
}
