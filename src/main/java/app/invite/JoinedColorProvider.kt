/*
 * Wraps one fixed Color and returns it each time the instance is invoked.
 */
package app.invite

import androidx.compose.ui.graphics.Color

class JoinedColorProvider(private val joinedColor: Color) {
    operator fun invoke(): Color = joinedColor
}
