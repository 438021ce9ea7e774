package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.RectF
import android.os.Parcel
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.SeedPool
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.requireAssetById

/**
 * A text design: lays a text out as rows of words, each row in one of the design's [fonts], inside insets
 * relative to the width, on an optional [background]. Its choices come from the randoms of [seedPool], so one
 * seed gives one layout again.
 */
abstract class TextDesign : AbstractAsset {

    val fonts: List<String>

    val seedPool = SeedPool()

    /** The space between two rows, relative to the design's width. */
    var relativeLineSpacing = 0f

    /** The insets around the rows, relative to the design's width. */
    val relativeInsets = RectF()

    open var background: TextDesignBackground? = null

    /** The assets the fonts are looked up in. */
    lateinit var assetConfig: AssetConfig

    var seed: Long
        get() = seedPool.seed
        set(value) {
            seedPool.seed = value
        }

    private val pseudoFont = PseudoListRandom { fonts }.alsoAddTo(seedPool)

    constructor(identifier: String, fonts: List<String>) : super(identifier) {
        this.fonts = fonts
    }

    constructor(parcel: Parcel) : super(parcel) {
        fonts = parcel.createStringArrayList()!!
        seed = parcel.readLong()
    }

    override val configType: Class<out AbstractAsset> = TextDesign::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeStringList(fonts)
        dest.writeLong(seed)
    }

    open fun modifiedText(inputText: String): String = inputText.trim()

    open fun fontForRow(index: Int, words: Words): FontAsset = assetConfig.requireAssetById(FontAsset::class, pseudoFont.get())

    /** The layout of [text] at [width]: the same for the same text, width and seed. */
    open fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
        seed = seed
        val insets = RectF(relativeInsets.left * width, relativeInsets.top * width, relativeInsets.right * width,
            relativeInsets.bottom * width)
        val rows = layoutRows(splitInRows(modifiedText(text)), width - insets.left - insets.right)
        return TextDesignLayoutData(rows, background, insets, relativeLineSpacing * width, width)
    }

    /** One row for each line of words, in the font and the kind the design picks for it. */
    open fun layoutRows(lines: ArrayList<Words>, width: Float): MutableList<TextDesignRow> =
        lines.mapIndexedTo(ArrayList()) { index, words ->
            randomLayoutRow(words, index, width, TextDesignAttributes(fontForRow(index, words))).also { it.layout() }
        }

    open fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow =
        TextDesignRowSingle(words, width, attributes)

    /** The text's lines split into rows of words, a row holding at most [MAX_ROW_CHARACTERS] letters unless one word has more. */
    private fun splitInRows(text: String): ArrayList<Words> {
        val rows = ArrayList<Words>()
        for (line in text.lines()) {
            var row = Words()
            for (word in line.split(' ', '\t').filter { it.isNotEmpty() }) {
                if (row.isNotEmpty() && row.countNumberOfCharacters() + word.length > MAX_ROW_CHARACTERS) {
                    rows.add(row)
                    row = Words()
                }
                row.add(word)
            }
            if (row.isNotEmpty()) rows.add(row)
        }
        return rows
    }

    private companion object {
        const val MAX_ROW_CHARACTERS = 14
    }
}
