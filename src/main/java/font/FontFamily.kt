package font

import androidx.compose.ui.text.font.FontVariation

/**
 * Font names must be unique; the fonts are kept in the order they were passed.
 */
class FontFamily(
    vararg fonts: FontVariation.Setting,
) {
    val fonts: List<FontVariation.Setting>

    init {
        // Check the font list - no repetition.
        val grouped = fonts.groupBy { it.axisName }
        val res = grouped.entries.flatMap {
            // A repeated name throws IllegalArgumentException that lists every font with that
            // name. An empty argument list gives an empty family.
            require(it.value.size == 1) {
                "'${it.key}' must be unique. Actual [ [${it.value.joinToString()}]"
            }
            it.value
        }
        this.fonts = ArrayList(res)

        // Looks up the first font that needs a density; the result is not used.
        for (index in this.fonts.indices) {
            if (this.fonts[index].needsDensity) break
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontFamily) return false

        if (fonts != other.fonts) return false

        return true
    }

    override fun hashCode(): Int {
        return fonts.hashCode()
    }
}
