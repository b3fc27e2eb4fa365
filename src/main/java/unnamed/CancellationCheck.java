/*
 * Wraps a CancellationTokenSource in a final field for a continuation's cancellation checks.
 */
package unnamed;

/**
 * Carries the source a continuation asks whether cancellation was requested.
 */
final class CancellationCheck {
  final CancellationTokenSource tokenSource;

  CancellationCheck(CancellationTokenSource tokenSource) {
    this.tokenSource = tokenSource;
  }
}
