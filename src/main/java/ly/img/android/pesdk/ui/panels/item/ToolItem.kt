package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/** An entry of the main menu: a tool id, its title and icon. */
open class ToolItem : AbstractIdItem {
    constructor(id: String, name: Int, iconSource: ImageSource?) : super(id, name, iconSource)
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = R.layout.imgly_list_item_tool
}
