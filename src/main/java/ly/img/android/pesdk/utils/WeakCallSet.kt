package ly.img.android.pesdk.utils

import java.util.Collections
import java.util.WeakHashMap

/** A set of listeners that does not keep them alive. Iterates over a snapshot. */
open class WeakCallSet<T : Any> : Iterable<T> {
    private val items: MutableSet<T> = Collections.newSetFromMap(WeakHashMap())

    @Synchronized
    fun add(item: T) = items.add(item)

    @Synchronized
    fun remove(item: T) = items.remove(item)

    @Synchronized
    override fun iterator(): Iterator<T> = items.toList().iterator()
}
