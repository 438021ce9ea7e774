package ly.img.android.pesdk.utils

/** A list that editor list views show. */
open class DataSourceArrayList<T> : ArrayList<T>() {

    /** Replaces the content with [items]. */
    fun set(items: Collection<T>) {
        clear()
        addAll(items)
    }
}
