/*
 * Renders a Material text button labelled with the given text in the given colour. Its click
 * callback passes through ClickForwarder, and enabled decides whether the button accepts clicks.
 */
package app.countries.enternumber

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun CountryCodeButtonWrapper(
    onClick: () -> Unit,
    enabled: Boolean,
    text: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    TextButton(onClick = ClickForwarder(onClick), modifier = modifier, enabled = enabled) {
        TextButtonContent(text, color)
    }
}
