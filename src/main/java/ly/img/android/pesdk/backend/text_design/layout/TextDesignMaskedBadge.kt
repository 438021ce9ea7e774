/*
 * Sets up a masked text design drawn on a badge picture, with one default font. It adds no layout
 * logic: rows are laid out by the inherited TextDesignMasked code, and this class only fixes the
 * identifier, the fonts and the background.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground

/** Masked rows on a badge. */
open class TextDesignMaskedBadge : TextDesignMasked {

    /**
     * This is a var, so a caller may swap the picture or set it to null; it starts as the badge
     * drawable.
     */
    override var background: TextDesignBackground? = TextDesignBackground(ImageSource.create(R.drawable.imgly_text_design_badge))

    /**
     * The no-argument form uses this design's own ID and default font list.
     */
    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        const val ID = "imgly_text_design_masked_badge"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_panton_black_caps")

        // Android looks up a static CREATOR field on Parcelable classes; JvmField exposes it as a
        // field rather than behind a companion getter.
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignMaskedBadge> {
            override fun createFromParcel(source: Parcel) = TextDesignMaskedBadge(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignMaskedBadge>(size)
        }
    }
}
