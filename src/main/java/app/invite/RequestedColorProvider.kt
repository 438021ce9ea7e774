/*
 * Wraps one fixed Color and returns it each time it is invoked.
 */
package app.invite

import androidx.compose.ui.graphics.Color

class RequestedColorProvider(private val requestedColor: Color) {
    operator fun invoke(): Color = requestedColor
}
