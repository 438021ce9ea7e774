/*
 * A sticker category entry that carries its own list of stickers and keeps that list when
 * parcelled, after the fields of AbstractIdItem.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/** A category of the sticker tool, with the stickers it offers. */
open class StickerCategoryItem : AbstractIdItem {
    val stickerList: DataSourceIdItemList<AbstractIdItem>

    constructor(id: String, name: Int, previewSource: ImageSource?, stickers: List<AbstractIdItem>) : super(id, name, previewSource) {
        // Fills a new id list with the given stickers through set.
        stickerList = DataSourceIdItemList<AbstractIdItem>().also { it.set(stickers) }
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Must read in the order writeToParcel writes, base fields first and then the list;
        // AbstractIdItem's class loader is passed for restoring the entries.
        stickerList = DataSourceIdItemList.createTypedDataSourceIdItemList(parcel, AbstractIdItem::class.java.classLoader)
    }

    override fun getLayout(): Int = R.layout.imgly_list_item_sticker_category

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(stickerList)
    }
}
