package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource

/** An entry of the crop mask list; its id is that of a masked crop aspect asset. */
open class CropMaskItem : CropAspectItem {
    @JvmOverloads
    constructor(id: String, name: Int = 0, iconSource: ImageSource? = null) : super(id, name, iconSource)
    constructor(parcel: Parcel) : super(parcel)
}
