/*
 * Composable wrapper that shows the captured string in a Material Text.
 */
package app.textfield

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class TextDisplay(
    private val text: String
) {
    @Composable
    operator fun invoke() {
        Text(text)
    }
}
