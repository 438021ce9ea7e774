/*
 * Installed by executeCancellable on its continuation; when the caller is cancelled, the platform
 * signal is cancelled first and then the background job.
 */
package androidx.room

import android.os.CancellationSignal
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.Job

/**
 * Cancels [signal] and [job] when invoked.
 */
internal class SignalCancelHandler(
    val signal: CancellationSignal,
    val job: Job,
) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        signal.cancel()
        job.cancel()
    }
}
