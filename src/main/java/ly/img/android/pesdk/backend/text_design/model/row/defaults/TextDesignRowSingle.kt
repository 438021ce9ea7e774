package ly.img.android.pesdk.backend.text_design.model.row.defaults

import android.graphics.Paint
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * The words of one row written on one line, their text size chosen so that the line fills the row's width.
 * A [shearingAngle] slants the row; a masked row cuts its text out of a filled block; [decorations] are
 * pictures at its two ends.
 */
open class TextDesignRowSingle(val words: Words, width: Float, val attributes: TextDesignAttributes) : TextDesignRow(width) {
    var shearingAngle: Float = 0f
    var isMasked: Boolean = false
    var decorations: Array<ImageSource>? = null
    var textSize: Float = 0f
        private set

    val text: String
        get() = words.joinToString()

    override fun layout() {
        val paint = Paint().apply { textSize = REFERENCE_TEXT_SIZE }
        val measured = paint.measureText(text)
        textSize = if (measured > 0f) REFERENCE_TEXT_SIZE * width / measured else 0f
        paint.textSize = textSize
        val metrics = paint.fontMetrics
        height = metrics.descent - metrics.ascent + Math.abs(shearingAngle) * width
    }

    private companion object {
        const val REFERENCE_TEXT_SIZE = 100f
    }
}
