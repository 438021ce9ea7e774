package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.FrameViewHolder

/** An entry of the frame list; its id is that of a frame asset. */
open class FrameItem : AbstractIdItem {
    constructor(id: String, name: Int, previewSource: ImageSource?) : super(id, name, previewSource)
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = R.layout.imgly_list_item_frame

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = FrameViewHolder::class.java
}
