/*
 * Describes button appearance as data, with Default, Pending and Enabled as the only subclasses.
 * Colours are stored as composable lambdas, so they resolve against the theme only when a
 * composable calls them.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

sealed class ButtonSpec {
    /**
     * Omitted fields take horizontal padding 12, height 0 and the three listed colour functions.
     */
    data class Default(
        val text: String,
        val icon: Int? = null,
        val textStyle: TextStyle? = null,
        val borderStrokeColor: @Composable () -> Color = { SurfaceColorContent() },
        val contentColor: @Composable () -> Color = { BackgroundColorContent() },
        val backgroundColor: @Composable () -> Color = { PrimaryColorContent() },
        val isPaddingNeeded: Boolean = false,
        val horizontalPadding: Int = 12,
        val height: Int = 0
    ) :
        ButtonSpec()

    data class Pending(
        val text: String,
        val icon: Int?,
        val textStyle: TextStyle?,
        val textColor: @Composable () -> Color
    ) : ButtonSpec()

    data class Enabled(
        val text: String,
        val icon: Int?,
        val textStyle: TextStyle?,
        val textColor: @Composable () -> Color,
        val isVisible: Boolean
    ) : ButtonSpec()
}
