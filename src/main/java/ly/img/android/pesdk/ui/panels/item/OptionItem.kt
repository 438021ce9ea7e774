package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter

/** An entry of a quick option bar: a numeric id, a name and an icon. */
open class OptionItem : Parcelable, DataSourceInterface {
    val id: Int
    private val nameResId: Int
    private val nameText: String?
    val thumbnailSource: ImageSource?
    private val layoutRes: Int

    @JvmOverloads
    constructor(id: Int, name: Int, thumbnailSource: ImageSource?, layout: Int = R.layout.imgly_list_item_option) {
        this.id = id
        nameResId = name
        nameText = null
        this.thumbnailSource = thumbnailSource
        layoutRes = layout
    }

    constructor(id: Int) : this(id, 0, null)

    constructor(id: Int, name: Int) : this(id, name, null)

    @JvmOverloads
    constructor(id: Int, name: String?, thumbnailSource: ImageSource? = null) {
        this.id = id
        nameResId = 0
        nameText = name
        this.thumbnailSource = thumbnailSource
        layoutRes = R.layout.imgly_list_item_option
    }

    constructor(parcel: Parcel) {
        id = parcel.readInt()
        nameResId = parcel.readInt()
        nameText = parcel.readString()
        thumbnailSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        layoutRes = parcel.readInt()
    }

    /** The list item layout that shows this option. */
    open fun getLayout(): Int = layoutRes

    /** The holder that shows this option in its layout; none: the list's plain holder. */
    open fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = null

    val name: String?
        get() = if (nameResId != 0) PESDK.getAppResource().getString(nameResId) else nameText

    /** Whether a tap selects this option (else it only acts). */
    open fun isSelectable(): Boolean = true

    /** Whether the icon is [thumbnailSource] itself; else it is drawn by [getThumbnailBitmap]. */
    open fun hasStaticThumbnail(): Boolean = true

    open fun getThumbnailBitmap(): Bitmap? = thumbnailSource?.getBitmap(0, 0, false)

    /** The icon at about [maxWidth] pixels wide. */
    open fun getThumbnailBitmap(maxWidth: Int): Bitmap? = thumbnailSource?.getBitmap(maxWidth, maxWidth, false)

    /** Shows this entry's state on its list item view. */
    open fun onBind(item: View) {}

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(nameResId)
        dest.writeString(nameText)
        dest.writeParcelable(thumbnailSource, flags)
        dest.writeInt(layoutRes)
    }
}
