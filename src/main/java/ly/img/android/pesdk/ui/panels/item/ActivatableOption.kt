/*
 * A ToggleOption that also carries an activated flag. On bind, the flag is copied to the list item
 * view's activated state, and it travels through parceling after the base fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.annotation.LayoutRes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

open class ActivatableOption : ToggleOption {
    var activated: Boolean = false

    @JvmOverloads
    constructor(id: Int, name: Int, drawable: Int, activated: Boolean = false, @LayoutRes layout: Int = R.layout.imgly_list_item_activatable_option) : super(id, name, ImageSource.create(drawable), true, layout) {
        this.activated = activated
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Stored as 1 or 0 after the superclass data. The Parcel constructor reads it back in that
        // same position.
        dest.writeInt(if (activated) 1 else 0)
    }

    override fun onBind(item: View) {
        super.onBind(item)
        item.isActivated = activated
    }

    constructor(`in`: Parcel) : super(`in`) {
        activated = `in`.readInt() == 1
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivatableOption> = object : Parcelable.Creator<ActivatableOption> {
            override fun createFromParcel(source: Parcel): ActivatableOption {
                return ActivatableOption(source)
            }

            override fun newArray(size: Int): Array<ActivatableOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
