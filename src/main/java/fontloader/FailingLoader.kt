package fontloader

import androidx.datastore.core.CorruptionException
import app.datastore.CorruptionHandler

/**
 * A [CorruptionHandler] implementation that throws the [CorruptionException] provided to it.
 */
class FailingLoader<T>() : CorruptionHandler<T> {
    @Throws(CorruptionException::class)
    override fun handle(ex: CorruptionException): T {
        // Rethrows the same instance, so callers keep the original stack trace.
        throw ex
    }
}
