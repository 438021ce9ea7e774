package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.linker.ConfigMap

/** One entry for a ratio and its swap (16:9 and 9:16); a tap switches between them. */
open class ToggleAspectItem(val first: CropAspectItem, val second: CropAspectItem) : CropAspectItem(first.id) {
    private var current: CropAspectItem = first

    /** The id of the ratio shown now. */
    override val id: String
        get() = current.id

    /** Switches to the other ratio. */
    fun next() {
        current = if (current === first) second else first
    }

    override fun getName(assets: ConfigMap<CropAspectAsset>): String? = current.getName(assets)
}
