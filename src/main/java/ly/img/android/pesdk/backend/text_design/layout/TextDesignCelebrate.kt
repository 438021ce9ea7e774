/*
 * Lays the text out as blocks and then inserts a banderole picture row at the top. The banderole
 * is drawn from a seeded random, and the row is a quarter of the width high. containsImage is
 * reset for each layout and keeps layoutRows from adding a second picture. The banderoles are
 * written to the parcel after the base fields, so writeToParcel and the parcel constructor must
 * keep that order.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.type.Words

/** Blocks under a banderole (one of [banderoles]), unless the layout already holds a picture row ([containsImage]). */
open class TextDesignCelebrate : TextDesignBlocks {

    /** True once the current layout holds a picture row. */
    var containsImage = false

    private val banderoles: List<ImageSource>

    /**
     * Third in the seed pool, after the font and mask randoms, so it is seeded with seed + 2. The
     * lambda reads banderoles only at draw time. This is why it works even though the list is
     * assigned in the constructor body, after this initializer has run.
     */
    private val pseudoBanderole = PseudoListRandom { banderoles }.alsoAddTo(seedPool)

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS, DEFAULT_BANDEROLES)

    constructor(identifier: String, fonts: List<String>, banderoles: List<ImageSource>) : super(identifier, fonts) {
        this.banderoles = banderoles
    }

    constructor(parcel: Parcel) : super(parcel) {
        banderoles = parcel.createTypedArrayList(ImageSource.CREATOR)!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(banderoles)
    }

    override fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
        containsImage = false
        return super.generateLayoutData(text, width)
    }

    override fun layoutRows(lines: ArrayList<Words>, width: Float): MutableList<TextDesignRow> {
        val rows = super.layoutRows(lines, width)
        if (!containsImage) {
            containsImage = true
            // Example: a width of 400 gives a picture row 400 wide and 100 high. It goes in at
            // index 0, above every text row.
            rows.add(0, TextDesignRowSingleImage(width, width * 0.25f, pseudoBanderole.get(), true).also { it.layout() })
        }
        return rows
    }

    companion object {
        const val ID = "imgly_text_design_celebrate"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_amberlight", "imgly_font_rasa_500")

        @JvmField
        val DEFAULT_BANDEROLES: List<ImageSource> = listOf(
            ImageSource.create(R.drawable.imgly_text_design_banderole_01),
            ImageSource.create(R.drawable.imgly_text_design_banderole_02)
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignCelebrate> {
            override fun createFromParcel(source: Parcel) = TextDesignCelebrate(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignCelebrate>(size)
        }
    }
}
