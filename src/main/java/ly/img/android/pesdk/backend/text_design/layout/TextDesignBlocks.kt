/*
 * Draws a mask type from a seeded random for each row and lays the row out as a single row. No
 * more than one row is masked per layout. hasMaskedText is reset when a layout starts and is set
 * by the first masked row. After that, every drawn type is replaced by none. The seed pool keeps
 * the choices repeatable for one seed.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words

/** Rows as blocks: each row plain or, at most once in a layout, masked (the text cut out of a filled block). */
open class TextDesignBlocks : TextDesign {

    enum class TextMaskType { none, masked }

    /** True once a row of the current layout is masked. */
    var hasMaskedText = false
        protected set

    /**
     * Added to the seed pool after the base class's font random, so it is seeded with seed + 1.
     * With two enum values, each draw picks masked for about half of the rows.
     */
    private val pseudoMaskType = PseudoArrayRandom { TextMaskType.values() }.alsoAddTo(seedPool)

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    override fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
        // Reset before the base layout runs. Otherwise a mask from an earlier layout would leave
        // every row of this one plain.
        hasMaskedText = false
        return super.generateLayoutData(text, width)
    }

    override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
        // Drawn for every row, even when the result is overridden. Row n therefore always takes
        // the n-th value of this random.
        val type = pseudoMaskType.get()
        return layoutRow(words, if (hasMaskedText) TextMaskType.none else type, width, attributes)
    }

    open fun layoutRow(words: Words, type: TextMaskType, width: Float, attributes: TextDesignAttributes): TextDesignRow =
        TextDesignRowSingle(words, width, attributes).also {
            if (type == TextMaskType.masked) {
                it.isMasked = true
                hasMaskedText = true
            }
        }

    companion object {
        const val ID = "imgly_text_design_blocks"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_panton_black_caps")

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignBlocks> {
            override fun createFromParcel(source: Parcel) = TextDesignBlocks(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignBlocks>(size)
        }
    }
}
