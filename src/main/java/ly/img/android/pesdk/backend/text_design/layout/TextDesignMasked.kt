/*
 * Overrides the row choice so that layoutRow always gets the masked type, which masks every row,
 * not just one. The mask random is never drawn here, so only the font random varies between rows
 * for a given seed.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/** Every row masked: the text cut out of one filled block. */
open class TextDesignMasked : TextDesignBlocks {

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow =
        layoutRow(words, TextMaskType.masked, width, attributes)

    companion object {
        const val ID = "imgly_text_design_masked"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_abril_fatface_regular")

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignMasked> {
            override fun createFromParcel(source: Parcel) = TextDesignMasked(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignMasked>(size)
        }
    }
}
