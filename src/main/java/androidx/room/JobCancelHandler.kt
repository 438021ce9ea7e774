/*
 * Serves as a completion handler that cancels the wrapped job on any cause, including null.
 */
package androidx.room

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.Job

/**
 * Cancels [job] when invoked.
 */
internal class JobCancelHandler(val job: Job) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
