/*
 * Draws a counter string as white, centred body text on a box filled with a colour. By default the
 * colour is the theme's gray, and the text gets an inset plus 20 dp of side padding.
 */
package app.components.view

import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.EveTheme
import app.ui.modifier.withInset

/**
 * Shows the counter text centred on a card filled with [cardColor].
 */
@Composable
fun CounterBadge(
    counter: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier.withInset(4).padding(horizontal = 20.dp),
    cardColor: Color = LocalEveColors.current.getGrayF5F5F5()
) {
    // The caller's modifier only shapes the box. Passing any textModifier replaces the default
    // inset and padding as a whole, so a custom one must add its own spacing.
    Box(
        modifier = modifier.background(cardColor),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = counter,
            modifier = textModifier,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Reg
        )
    }
}
