package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.DataSourceInterface

/**
 * An entry of an editor list: an id (that of the asset it stands for), a name and a preview image.
 */
abstract class AbstractIdItem : Parcelable, DataSourceInterface {
    val id: String
    private val nameResId: Int
    private val nameText: String?
    val previewSource: ImageSource?

    constructor(id: String, name: Int, previewSource: ImageSource?) {
        this.id = id
        nameResId = name
        nameText = null
        this.previewSource = previewSource
    }

    constructor(id: String, name: String?, previewSource: ImageSource?) {
        this.id = id
        nameResId = 0
        nameText = name
        this.previewSource = previewSource
    }

    constructor(parcel: Parcel) {
        id = parcel.readString()!!
        nameResId = parcel.readInt()
        nameText = parcel.readString()
        previewSource = parcel.readParcelable(ImageSource::class.java.classLoader)
    }

    val name: String?
        get() = if (nameResId != 0) PESDK.getAppResource().getString(nameResId) else nameText

    open val isSelectable: Boolean = true

    /** The list item layout that shows this entry. */
    abstract val layout: Int

    /** The asset of this entry's id in [assets], if there is one. */
    fun <T : AbstractAsset> getData(assets: ConfigMap<T>): T? = assets[id]

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(nameResId)
        dest.writeString(nameText)
        dest.writeParcelable(previewSource, flags)
    }
}
