package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.linker.ConfigMap

/**
 * An entry of an editor list that stands for an asset: its id is that of the asset.
 */
abstract class AbstractIdItem : AbstractItem {
    private val itemId: String

    open val id: String
        get() = itemId

    constructor(id: String, name: Int, previewSource: ImageSource?) : super(name, previewSource) {
        this.itemId = id
    }

    constructor(id: String, name: String?, previewSource: ImageSource?) : super(name, previewSource) {
        this.itemId = id
    }

    constructor(parcel: Parcel) : super(parcel) {
        itemId = parcel.readString()!!
    }

    /** The asset of this entry's id in [assets], if there is one. */
    fun <T : AbstractAsset> getData(assets: ConfigMap<T>): T? = assets[id]

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(id)
    }
}
