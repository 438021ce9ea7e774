/*
 * Base option for brush tool list entries. It uses the standard option layout and a static
 * thumbnail, and its constructors pass integer or string names, with or without a thumbnail,
 * straight to OptionItem.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

open class BrushOption : OptionItem {

    /**
     * Every id other than 6 is selectable.
     */
    override fun isSelectable() = id != 6

    override fun getLayout() = R.layout.imgly_list_item_option

    override fun hasStaticThumbnail(): Boolean {
        return true
    }

    /**
     * No extra fields are added, so the parcel holds only OptionItem's data, and the Parcel
     * constructor reads only that.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    constructor(id: Int) : super(id)

    constructor(id: Int, @StringRes name: Int) : super(id, name)

    constructor(id: Int, name: String) : super(id, name)

    constructor(id: Int, @StringRes name: Int, thumbnailSource: ImageSource) : super(id, name, thumbnailSource)

    constructor(id: Int, name: String, thumbnailSource: ImageSource) : super(id, name, thumbnailSource)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrushOption> = object : Parcelable.Creator<BrushOption> {
            override fun createFromParcel(source: Parcel): BrushOption {
                return BrushOption(source)
            }

            override fun newArray(size: Int): Array<BrushOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
