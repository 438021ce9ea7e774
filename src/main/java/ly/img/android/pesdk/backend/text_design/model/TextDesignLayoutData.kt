package ly.img.android.pesdk.backend.text_design.model

import android.graphics.RectF
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow

/**
 * A laid-out text design: its [rows] from the top, [lineSpacing] apart, inside [insets] (absolute), on a
 * [background]; [width] by [height] in all.
 */
class TextDesignLayoutData(
    val rows: List<TextDesignRow>,
    val background: TextDesignBackground?,
    val insets: RectF,
    val lineSpacing: Float,
    val width: Float
) {
    val height: Float = insets.top + insets.bottom + rows.sumOf { it.height.toDouble() }.toFloat() +
        lineSpacing * (rows.size - 1).coerceAtLeast(0)
}
