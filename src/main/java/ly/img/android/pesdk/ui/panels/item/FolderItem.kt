/*
 * A list entry that keeps whether its group is open. isOpen is written to a Parcel after the
 * AbstractIdItem fields and read back in the same order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.FolderViewHolder

/** An entry of a list that opens a group of further entries; shown selected while open. */
open class FolderItem : AbstractIdItem {
    constructor(id: String, name: Int, previewSource: ImageSource?) : super(id, name, previewSource)
    constructor(parcel: Parcel) : super(parcel) {
        // 1 means open; any other value means closed.
        isOpen = parcel.readInt() == 1
    }

    /**
     * This initializer runs before the parcel constructor's body, so the value read from the
     * parcel is not overwritten.
     */
    var isOpen: Boolean = false

    override fun getLayout(): Int = R.layout.imgly_list_item_folder

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = FolderViewHolder::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (isOpen) 1 else 0)
    }
}
