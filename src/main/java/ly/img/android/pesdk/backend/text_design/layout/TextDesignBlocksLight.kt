/*
 * Uses the same blocks layout, so at most one row is masked. Only the identifier and the default
 * font list differ. The no-argument constructor supplies them, and CREATOR restores an instance
 * from a parcel.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/** Blocks in a light font. */
open class TextDesignBlocksLight : TextDesignBlocks {

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        const val ID = "imgly_text_design_blocks_light"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_panton_light_caps")

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignBlocksLight> {
            override fun createFromParcel(source: Parcel) = TextDesignBlocksLight(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignBlocksLight>(size)
        }
    }
}
