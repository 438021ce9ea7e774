package androidx.room

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume

/**
 * Resumes [continuation] with the interceptor of the running scope, then suspends until
 * [job] completes.
 */
internal class TransactionThreadLambda(
    val continuation: CancellableContinuation<ContinuationInterceptor>,
    val job: Job,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Non-null under runBlocking, which installs its own event-loop interceptor.
        val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
        continuation.resume(interceptor)
        // Returning would end runBlocking and free the thread; joining keeps it serving until the
        // job completes.
        job.join()
    }
}
