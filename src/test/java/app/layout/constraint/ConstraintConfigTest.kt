package app.layout.constraint

import androidx.constraintlayout.core.widgets.ConstraintWidget
import org.junit.Assert.assertEquals
import org.junit.Test

/** A dimension's ratio string and fixed size are written onto a ConstraintLayout widget. */
class ConstraintConfigTest {
    @Test
    fun ratioStringAndFixedSizeReachTheWidget() {
        val widget = ConstraintWidget()
        ConstraintConfig.fromValue(48).apply { dimensionString = "H,16:9" }.applyTo(widget, 0)
        // "H," takes the height side and swaps the parts: 9/16.
        assertEquals(0.5625f, widget.dimensionRatio, 0.0001f)
        assertEquals(1, widget.dimensionRatioSide)
        assertEquals(ConstraintWidget.DimensionBehaviour.FIXED, widget.horizontalDimensionBehaviour)
        assertEquals(48, widget.width)
    }
}
