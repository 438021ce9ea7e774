/*
 * Carries a BlendMode as a list entry whose id is the mode's name, so a parcel restores the mode
 * from that id.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.ui.R

/** An entry of the blend mode list. */
open class BlendModeItem : AbstractIdItem {
    val mode: BlendMode

    constructor(name: Int, mode: BlendMode) : super(mode.name, name, null) {
        this.mode = mode
    }

    constructor(parcel: Parcel) : super(parcel) {
        // valueOf throws when the id names no BlendMode.
        mode = BlendMode.valueOf(id)
    }

    override fun getLayout(): Int = R.layout.imgly_list_item_option
}
