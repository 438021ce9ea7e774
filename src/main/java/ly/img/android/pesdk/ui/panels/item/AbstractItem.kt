package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder

/**
 * An entry of an editor list: a name, a thumbnail and the list item layout that shows it.
 */
abstract class AbstractItem : Parcelable, DataSourceInterface {
    private val nameResId: Int
    private val nameText: String?
    val thumbnailSource: ImageSource?

    constructor(name: String?) : this(name, null)

    constructor(name: Int, thumbnailSource: ImageSource?) {
        nameResId = name
        nameText = null
        this.thumbnailSource = thumbnailSource
    }

    constructor(name: String?, thumbnailSource: ImageSource?) {
        nameResId = 0
        nameText = name
        this.thumbnailSource = thumbnailSource
    }

    constructor(parcel: Parcel) {
        nameResId = parcel.readInt()
        nameText = parcel.readString()
        thumbnailSource = parcel.readParcelable(ImageSource::class.java.classLoader)
    }

    val name: String?
        get() = if (nameResId != 0) PESDK.getAppResource().getString(nameResId) else nameText

    open val isSelectable: Boolean = true

    /** The list item layout that shows this entry. */
    abstract fun getLayout(): Int

    /** The holder that shows this entry in its layout: by default its name and thumbnail ([DefaultViewHolder]). */
    open fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = DefaultViewHolder::class.java

    /** Whether the thumbnail is [thumbnailSource] itself; else it is drawn by [getThumbnailBitmap]. */
    open fun hasStaticThumbnail(): Boolean = true

    /** The thumbnail at about [maxWidth] pixels wide. */
    open fun getThumbnailBitmap(maxWidth: Int): Bitmap? = thumbnailSource?.getBitmap(maxWidth, maxWidth, false)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nameResId)
        dest.writeString(nameText)
        dest.writeParcelable(thumbnailSource, flags)
    }
}
