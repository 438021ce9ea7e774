package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/** An entry of the filter list; its id is that of a filter asset. */
open class FilterItem : AbstractIdItem {
    constructor(id: String, name: Int, previewSource: ImageSource? = null) : super(id, name, previewSource)
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = R.layout.imgly_list_item_option
}
