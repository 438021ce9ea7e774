package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder

/** An entry of the crop mask list; its id is that of a masked crop aspect asset. */
open class CropMaskItem : CropAspectItem {
    @JvmOverloads
    constructor(id: String, name: Int = 0, iconSource: ImageSource? = null) : super(id, name, iconSource)
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = R.layout.imgly_list_item_crop_mask

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = CropMaskViewHolder::class.java
}
