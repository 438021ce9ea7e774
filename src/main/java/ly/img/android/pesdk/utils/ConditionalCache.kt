package ly.img.android.pesdk.utils

/**
 * One cached value, kept while it still fits: the user says through [_bound]'s `reuseCache` whether it does,
 * and hands a value that no longer fits, like the one left at [release], to [finalize].
 */
class ConditionalCache<T>(val finalize: (T) -> Unit = {}) {
    var cache: T? = null

    /** The reuse decision of the current use, bound to this cache as its [Bound.parent]. */
    @Suppress("PropertyName")
    val _bound = Bound(this)

    class Bound<T>(val parent: ConditionalCache<T>) {
        var reuseCache = false
    }

    /** Hands the cached value to [finalize] and forgets it. */
    fun release() {
        cache?.let(finalize)
        cache = null
    }
}
