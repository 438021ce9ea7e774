/*
 * An ArrayList that reports its changes to registered Callbacks. Single adds, sets and removals
 * name the index, while replacing, swapping, addAll and clear report the whole list invalid. After
 * every change, before the callbacks run, items that implement ListInfo get their neighbours
 * relinked when linkItems is on.
 */
package ly.img.android.pesdk.utils

import android.os.Parcel

import java.util.Collections

/**
 * A list that editor list views show; its [Callback]s are told of changes. With [linkItems] its
 * items ([ListInfo]) know their neighbours.
 */
open class DataSourceArrayList<T> @JvmOverloads constructor(private val linkItems: Boolean = false) : ArrayList<T>() {

    /** An item that knows the items before and after it. */
    interface ListInfo<T> {
        var nextItem: T?
        var prevItem: T?
    }

    interface Callback {
        fun listItemAdded(model: List<*>, index: Int)
        fun listItemsAdded(model: List<*>, index: Int, count: Int)
        fun beforeListItemRemoved(model: List<*>, index: Int)
        fun listItemRemoved(model: List<*>, index: Int)
        fun listItemChanged(model: List<*>, index: Int)
        fun listInvalid(model: List<*>)
        fun beforeListItemsRemoved(model: List<*>, index: Int, count: Int)
        fun listItemsRemoved(model: List<*>, index: Int, count: Int)
    }

    /** A list of [items]. */
    constructor(items: Collection<T>) : this() {
        // This list is built with linkItems off, and addAll here reports listInvalid to a callback
        // set that is still empty.
        addAll(items)
    }

    private val callbacks = WeakCallSet<Callback>()

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /** Replaces the content with [items]. */
    fun set(items: Collection<T>) {
        // The super calls skip the overrides, so the replacement sends one listInvalid instead of
        // two.
        super.clear()
        super.addAll(items)
        changed()
    }

    fun swap(first: Int, second: Int) {
        // Collections.swap writes through this list's set(index, element), so callbacks get
        // listItemChanged for both indices and then listInvalid.
        Collections.swap(this, first, second)
        changed()
    }

    override fun add(element: T): Boolean = super.add(element).also {
        relink()
        callbacks.forEach { it.listItemAdded(this, size - 1) }
    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        relink()
        callbacks.forEach { it.listItemAdded(this, index) }
    }

    override fun set(index: Int, element: T): T = super.set(index, element).also {
        relink()
        callbacks.forEach { it.listItemChanged(this, index) }
    }

    override fun removeAt(index: Int): T {
        // Sent while the item is still at index; listItemRemoved after the removal names the same
        // index.
        callbacks.forEach { it.beforeListItemRemoved(this, index) }
        return super.removeAt(index).also {
            relink()
            callbacks.forEach { it.listItemRemoved(this, index) }
        }
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        // Only the first equal item is removed, through removeAt so that callbacks hear of it; an
        // absent item sends nothing.
        if (index < 0) return false
        removeAt(index)
        return true
    }

    /**
     * changed() runs even when nothing was added.
     */
    override fun addAll(elements: Collection<T>): Boolean = super.addAll(elements).also { changed() }

    override fun clear() {
        super.clear()
        changed()
    }

    private fun changed() {
        relink()
        callbacks.forEach { it.listInvalid(this) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun relink() {
        if (!linkItems) return
        // Neighbours come from getOrNull, so the first item's prevItem and the last item's
        // nextItem are null; in [a, b, c], b gets a and c. Items that are not ListInfo are
        // skipped, and a removed item keeps its old links.
        forEachIndexed { i, item ->
            (item as? ListInfo<T>)?.let {
                it.prevItem = getOrNull(i - 1)
                it.nextItem = getOrNull(i + 1)
            }
        }
    }

    companion object {
        /** Reads a list that [Parcel.writeList] wrote, its items made with [classLoader]. */
        @JvmStatic
        fun <T> createTypedDataSourceArrayList(parcel: Parcel, classLoader: ClassLoader?): DataSourceArrayList<T> =
            DataSourceArrayList<T>().also { parcel.readList(it, classLoader) }
    }
}
