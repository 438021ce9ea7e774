/*
 * Lays out rows through the inherited TextDesign code, then chooses one single-line row and gives
 * it a left and a right picture. The choice is a pseudo-random value from pseudoDecoratedRow,
 * taken modulo the number of eligible rows. Subclasses can turn decorations off, or limit them to
 * inner rows, by overriding the two flags.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.random.PseudoRangeRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words

/** Plain rows, one of them decorated at both ends with a pair of pictures ([getRandomDecoratorImages]). */
open class TextDesignSunshine : TextDesign {

    /**
     * Values run from 0 to Int.MAX_VALUE - 1, so they are never negative and the modulo below
     * always gives a valid index; alsoAddTo hands this generator to seedPool.
     */
    private val pseudoDecoratedRow = PseudoRangeRandom { 0..Int.MAX_VALUE - 1 }.alsoAddTo(seedPool)

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    /** The pictures at the two ends of a decorated row. */
    open fun getRandomDecoratorImages(): Array<ImageSource> = arrayOf(
        ImageSource.create(R.drawable.imgly_text_design_sunshine_left),
        ImageSource.create(R.drawable.imgly_text_design_sunshine_right)
    )

    open val decorationsVisible: Boolean
        get() = true

    /** Only rows between the first and the last are decorated. */
    open val decorativeRowsInTheMiddleOnly: Boolean
        get() = false

    override fun layoutRows(lines: ArrayList<Words>, width: Float): MutableList<TextDesignRow> {
        val rows = super.layoutRows(lines, width)
        // Only TextDesignRowSingle rows qualify, which is why the cast below holds. With the
        // middle-only flag, the first and last indices are dropped, so fewer than three rows leave
        // no candidate.
        val candidates = rows.filterIndexed { index, row ->
            row is TextDesignRowSingle && (!decorativeRowsInTheMiddleOnly || (index > 0 && index < rows.size - 1))
        }
        // The value is drawn before the visibility check, so one is taken on every layout.
        // Example: with three candidates and a pick of 7, 7 % 3 = 1 selects the second candidate.
        val pick = pseudoDecoratedRow.get()
        if (decorationsVisible && candidates.isNotEmpty()) {
            (candidates[pick % candidates.size] as TextDesignRowSingle).decorations = getRandomDecoratorImages()
        }
        return rows
    }

    companion object {
        const val ID = "imgly_text_design_sunshine"
        private val DEFAULT_FONT_IDENTIFIERS =
            listOf("imgly_font_hello_sunshine", "imgly_font_hello_sunshine_italic", "imgly_font_hello_sunshine_marker")

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignSunshine> {
            override fun createFromParcel(source: Parcel) = TextDesignSunshine(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignSunshine>(size)
        }
    }
}
