/*
 * List entry for a custom sticker category: besides the base id, name and preview it holds the
 * fragment class for that category, and it parcels the class as a serializable value after the
 * base fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.sticker.R
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

/**
 * Contains the information of an item of the custom sticker category.
 */
open class CustomStickerCategoryItem : AbstractIdItem {
    /**
     * Set by every constructor and never reassigned.
     */
    val fragmentClass: Class<out CustomStickersFragment>

    /**
     * Internal, so code outside the module can create items only through the Parcel constructor.
     */
    internal constructor(id: String, fragmentClass: Class<out CustomStickersFragment>, name: Int, previewSource: ImageSource?) : super(id, name, previewSource) {
        this.fragmentClass = fragmentClass
    }

    override val isSelectable = true
    override fun getLayout() = R.layout.imgly_list_item_sticker_category

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Class objects are Serializable, so the fragment class can travel as a serializable
        // value, written after the base fields.
        dest.writeSerializable(fragmentClass)
    }

    internal constructor(id: String, fragmentClass: Class<out CustomStickersFragment>, name: String, previewSource: ImageSource?) : super(id, name, previewSource) {
        this.fragmentClass = fragmentClass
    }

    constructor(`in`: Parcel) : super(`in`) {
        // Reads in the same order as writeToParcel. The cast is unchecked, so a wrong type would
        // fail only where the class is later used.
        fragmentClass = `in`.readSerializable() as Class<out CustomStickersFragment>
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomStickerCategoryItem> = object : Parcelable.Creator<CustomStickerCategoryItem> {
            override fun createFromParcel(source: Parcel): CustomStickerCategoryItem? {
                return CustomStickerCategoryItem(source)
            }

            override fun newArray(size: Int): Array<CustomStickerCategoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
