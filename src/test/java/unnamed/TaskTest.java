/*
 * Exercises Task and Continuation in one sequence. A completion source is completed after a
 * continuation is attached. Continuations are then attached to tasks that already hold an error or
 * a cancellation, and a throwing continuation is shown to fault its returned task. Next,
 * continueWithTask runs on the background executor and passes on the inner task's result; a latch
 * waits for that chain before its result is read. Last, the first source is shown to refuse a
 * second completion. All continuations record into one list, so the order of the list's entries is
 * part of the check.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskTest {

    @Test
    public void completesWithResultErrorOrCancellationAndRunsContinuations() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Records "cancelled", "error " plus the message, or the result itself. It returns the
        // result's length, or -1 when there is no result.
        Continuation<String, Integer> length = new Continuation<String, Integer>() {
            @Override
            public Integer then(Task<String> task) {
                seen.add(task.isCancelled() ? "cancelled" : task.isFaulted() ? "error " + task.getError().getMessage() : task.getResult());
                return task.getResult() == null ? -1 : task.getResult().length();
            }
        };

        // Continuation added before completion runs when the result is set.
        Task<String>.InnerCompletionSource source = Task.create();
        Task<Integer> next = source.task.continueWith(length);
        // Nothing is recorded yet, which proves the continuation waits for completion.
        assertTrue(seen.isEmpty());
        source.setResult("hello");
        assertEquals(Integer.valueOf(5), next.getResult());

        // Added after completion: runs at once.
        Task.forError(new IllegalStateException("boom")).continueWith((Continuation) length);
        Task.<String>getCancelledTask().continueWith(length);
        // Three entries so far: "hello", then the error, then the cancellation. This shows that
        // continuations on tasks already completed run before continueWith returns.
        assertEquals(3, seen.size());
        assertEquals("error boom", seen.get(1));
        assertEquals("cancelled", seen.get(2));

        // A continuation that throws faults the task it returns.
        final IllegalArgumentException thrown = new IllegalArgumentException("bad");
        Task<Object> failed = Task.forResult("x").continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) {
                throw thrown;
            }
        });
        assertTrue(failed.isFaulted());
        assertSame(thrown, failed.getError());

        // continueWithTask on the background executor hands on the inner task's outcome.
        final CountDownLatch done = new CountDownLatch(1);
        // "abc" has length 3, and doubling it gives 6.
        Task<Integer> chained = Task.forResult("abc").continueWithTask(new Continuation<String, Task<Integer>>() {
            @Override
            public Task<Integer> then(Task<String> task) {
                return Task.forResult(task.getResult().length() * 2);
            }
        }, Task.BACKGROUND_EXECUTOR);
        chained.continueWith(new Continuation<Integer, Void>() {
            @Override
            public Void then(Task<Integer> task) {
                done.countDown();
                return null;
            }
        });
        // chained completes on another thread, so its result is read only after the latch is
        // released or 5 s pass.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(6), chained.getResult());

        // A completed task cannot complete again.
        try {
            // source already completed with "hello", so setting an error must throw
            // IllegalStateException.
            source.setError(new Exception());
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
