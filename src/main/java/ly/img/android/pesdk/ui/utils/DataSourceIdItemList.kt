/*
 * An id-searchable list of AbstractIdItem entries that can also be rebuilt from a Parcel.
 */
package ly.img.android.pesdk.ui.utils

import android.os.Parcel
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/** A list of editor list entries, looked up by id. */
open class DataSourceIdItemList<T : AbstractIdItem> : DataSourceArrayList<T>() {

    /**
     * Returns the first entry with an equal id, or null; the cast to the caller's R is unchecked,
     * so R must fit the entry.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R : T> findById(id: String?): R? = firstOrNull { it.id == id } as R?

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : AbstractIdItem> createTypedDataSourceIdItemList(parcel: Parcel, classLoader: ClassLoader?): DataSourceIdItemList<T> =
            DataSourceIdItemList<T>().also { list -> parcel.readList(list as MutableList<Any?>, classLoader) }
    }
}
