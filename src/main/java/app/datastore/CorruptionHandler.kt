package app.datastore

import androidx.datastore.core.CorruptionException

/**
 * Decides what a store reads when its file can't be deserialized: a value to use instead, or the exception.
 */
interface CorruptionHandler<T> {
    @Throws(CorruptionException::class)
    fun handle(ex: CorruptionException): T
}
