package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder

/** An entry of the filter list; its id is that of a filter asset. */
open class FilterItem : AbstractIdItem {
    constructor(id: String, name: Int, previewSource: ImageSource? = null) : super(id, name, previewSource)
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = R.layout.imgly_list_item_filter

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = ImageFilterViewHolder::class.java
}
