/*
 * Holds button text, colour, click handler, modifier and enabled flag from construction, and when
 * invoked inside composition passes all five unchanged to ForgotPasswordLink.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import links.ForgotPasswordLink

class ButtonRenderer(
    private val text: String,
    private val color: Color,
    private val onClick: () -> kotlin.Unit,
    private val modifier: Modifier,
    private val enabled: Boolean
) {
    @Composable
    operator fun invoke() {
        ForgotPasswordLink(color=color, modifier=modifier, text = text, onClick=onClick,enabled=enabled)
    }
}
