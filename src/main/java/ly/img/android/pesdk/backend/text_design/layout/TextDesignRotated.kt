/*
 * Defines a text design that uppercases its text and lays out each text line as a single row
 * sheared by the fixed angle -0.1. It frames those rows with one decorative form row above and one
 * below. The form type of each frame is drawn from four FormType values by a pseudo-random source
 * passed to alsoAddTo with seedPool. Both constructors set a line spacing of 1/120 and a top inset
 * of 0.1, with every other inset at zero.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignRotated : TextDesign {

    private var pseudoRandomRowType = PseudoArrayRandom {
        arrayOf(
                TextDesignRowForm.FormType.rect,
                TextDesignRowForm.FormType.doubleRect,
                TextDesignRowForm.FormType.doubleRectFirstPunctuated,
                TextDesignRowForm.FormType.doubleRectSecondPunctuated)
    }.alsoAddTo(seedPool)

    override fun modifiedText(inputText: String): String {
        // Uppercasing uses the default locale, so the result can differ
        // between devices.
        return super.modifiedText(inputText).uppercase(Locale.getDefault())
    }

    /**
     * index is not used; every text row gets the same shearingAngle as the form rows, so text and
     * frame share one slant.
     */
    override fun randomLayoutRow(words: Words, index: Int, parentWidth: Float, attributes: TextDesignAttributes): TextDesignRow {
        return TextDesignRowSingle(words, parentWidth, attributes).also {
            it.shearingAngle = shearingAngle
        }
    }

    override fun layoutRows(lines: ArrayList<Words>, desiredRowWidth: Float): MutableList<TextDesignRow> {
        val designRowSingle = super.layoutRows(lines, desiredRowWidth)

        // Top is drawn before bottom; swapping these two calls changes which form type lands where
        // for the same seed.
        val rowTypeTop = pseudoRandomRowType.get()
        val rowTypeBottom = pseudoRandomRowType.get()

        TextDesignRowForm(
                desiredRowWidth,
                30f,
                shearingAngle,
                rowTypeTop
        ).also { row ->
            row.layout()
            // Inserting at index 0 and later appending turns n text rows into n + 2, and 30f is
            // passed to both form rows.
            designRowSingle.add(0, row)
        }
        TextDesignRowForm(
                desiredRowWidth,
                30f,
                shearingAngle,
                rowTypeBottom
        ).also { row ->
            row.layout()
            designRowSingle.add(row)
        }
        return designRowSingle
    }


    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        // (1/5) * (1/24) = 1/120, about 0.0083.
        relativeLineSpacing = (1f / 5f) * (1f / 24f)
        relativeInsets.apply {
            top = 0.1f
            left = 0f
            bottom = 0f
            right = 0f
        }

    }

    constructor(parcel: Parcel) : super(parcel) {
        // This repeats the values after super(parcel), so a restored instance ends with the same
        // spacing and insets as a new one.
        relativeLineSpacing = (1f / 5f) * (1f / 24f)
        relativeInsets.apply {
            top = 0.1f
            left = 0f
            bottom = 0f
            right = 0f
        }
    }

    companion object {
        /** Shearing angle */
        const val shearingAngle = -0.1f

        const val ID = "imgly_text_design_rotated"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignRotated> {
            override fun createFromParcel(source: Parcel) = TextDesignRotated(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignRotated>(size)
        }

        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_campton_bold")
    }
}
