/*
 * Meant to run on a dedicated thread: that thread passes its runBlocking interceptor back through
 * the continuation, then stays blocked joining the job until the job completes.
 */
package androidx.room

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.ContinuationInterceptor

/**
 * Runs [TransactionThreadLambda] inside [kotlinx.coroutines.runBlocking], blocking the thread
 * that executes this runnable.
 */
internal class TransactionThreadRunnable(
    val continuation: CancellableContinuation<ContinuationInterceptor>,
    val job: Job,
) : Runnable {
    override fun run() {
        with(TransactionThreadLambda(continuation, job)) {
            runBlocking {
                invoke(this)
            }
        }
    }
}
