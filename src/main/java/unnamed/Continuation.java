/*
 * then receives the finished Task itself and may throw any Exception.
 */
package unnamed;

/**
 * Work that runs once a Task completes and takes that Task as its input.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
