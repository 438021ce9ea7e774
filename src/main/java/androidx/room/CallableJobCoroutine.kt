package androidx.room

import java.util.concurrent.Callable
import kotlinx.coroutines.CancellableContinuation

/**
 * Runs [callable] and resumes [continuation] with its result or with the exception it threw.
 */
internal class CallableJobCoroutine<R>(
    private val callable: Callable<R>,
    private val continuation: CancellableContinuation<R>,
) {
    suspend operator fun invoke() {
        // runCatching turns a throw into a failed Result, so the continuation always resumes.
        continuation.resumeWith(runCatching { callable.call() })
    }
}
