package ly.img.android.pesdk.utils

/** A value made on first use by [create], and made again after [forceDestroy]. */
class SingletonReference<T>(private val create: () -> T) {
    private var made = false
    private var instance: T? = null

    val value: T
        @Synchronized get() {
            if (!made) {
                instance = create()
                made = true
            }
            @Suppress("UNCHECKED_CAST")
            return instance as T
        }

    /** Drops the value; the next [value] makes a new one. */
    @Synchronized
    fun forceDestroy() {
        made = false
        instance = null
    }
}
