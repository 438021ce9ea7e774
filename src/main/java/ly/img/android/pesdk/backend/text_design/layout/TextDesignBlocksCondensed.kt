/*
 * Keeps the blocks layout, with at most one masked row. Only the identifier and the default font
 * list change. The no-argument constructor passes both, and CREATOR rebuilds an instance from a
 * parcel through the parcel constructor.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/** Blocks in a condensed font. */
open class TextDesignBlocksCondensed : TextDesignBlocks {

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        const val ID = "imgly_text_design_blocks_condensed"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_ostrich_sans_heavy")

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignBlocksCondensed> {
            override fun createFromParcel(source: Parcel) = TextDesignBlocksCondensed(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignBlocksCondensed>(size)
        }
    }
}
