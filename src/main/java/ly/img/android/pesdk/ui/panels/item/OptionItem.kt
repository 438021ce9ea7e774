package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceInterface

/** An entry of a quick option bar: a numeric id, a name and an icon. */
open class OptionItem : Parcelable, DataSourceInterface {
    val id: Int
    private val nameResId: Int
    val thumbnailSource: ImageSource?
    private val layoutRes: Int

    @JvmOverloads
    constructor(id: Int, name: Int, thumbnailSource: ImageSource?, layout: Int = R.layout.imgly_list_item_option) {
        this.id = id
        nameResId = name
        this.thumbnailSource = thumbnailSource
        layoutRes = layout
    }

    constructor(parcel: Parcel) {
        id = parcel.readInt()
        nameResId = parcel.readInt()
        thumbnailSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        layoutRes = parcel.readInt()
    }

    /** The list item layout that shows this option. */
    open fun getLayout(): Int = layoutRes

    val name: String?
        get() = if (nameResId != 0) PESDK.getAppResource().getString(nameResId) else null

    /** Shows this entry's state on its list item view. */
    open fun onBind(item: View) {}

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(nameResId)
        dest.writeParcelable(thumbnailSource, flags)
        dest.writeInt(layoutRes)
    }
}
