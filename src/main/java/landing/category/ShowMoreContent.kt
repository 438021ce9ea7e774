/*
 * Shows a localized show-more button in the theme's violet text and background colors. Its click
 * wrapper is remembered per callback, so a new wrapper is made only when onClick changes.
 */
package landing.category

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.button.ColoredTextButton
import world.eve.coto.R
import ui.theme.EveColors

@Composable
fun ShowMoreContent(onClick: () -> Unit) {
    val buttonText = stringResource(R.string.show_more)
    ColoredTextButton(
        buttonText = buttonText,
        colorTextButton = EveColors.defaultScheme.current.getViolet9838FD(),
        colorBackground = EveColors.defaultScheme.current.getViolet7E06FC(),
        onClick = remember(onClick) { ShowMoreClickHandler(onClick) }
    )
}
