package ly.img.android.pesdk.utils

/**
 * A value made on first use by [create], and made again after [forceDestroy], or once [isStale] says the
 * value made no longer fits. A value that is dropped goes to [onDestroy].
 */
class SingletonReference<T>(
    private val isStale: (T) -> Boolean = { false },
    private val onDestroy: (T) -> Unit = {},
    private val create: () -> T
) {
    private var made = false
    private var instance: T? = null

    val value: T
        @Synchronized get() {
            @Suppress("UNCHECKED_CAST")
            if (made && isStale(instance as T)) {
                forceDestroy()
            }
            if (!made) {
                instance = create()
                made = true
            }
            @Suppress("UNCHECKED_CAST")
            return instance as T
        }

    /** The value if one is made, else null (none is made). */
    val ifExists: T?
        @Synchronized get() = if (made) instance else null

    /** Whether a value is made. */
    @Synchronized
    fun exists(): Boolean = made

    /** Drops the value; the next [value] makes a new one. */
    @Synchronized
    fun forceDestroy() {
        val old = instance
        val wasMade = made
        made = false
        instance = null
        @Suppress("UNCHECKED_CAST")
        if (wasMade) onDestroy(old as T)
    }

    /**
     * Drops the value, if one is made, and hands it to [block], then to the destroy function. [block] runs
     * outside the lock, so it may wait for a thread that reads this reference.
     */
    fun destroy(block: (T) -> Unit) {
        val old: T
        synchronized(this) {
            if (!made) return
            @Suppress("UNCHECKED_CAST")
            old = instance as T
            made = false
            instance = null
        }
        block(old)
        onDestroy(old)
    }
}
