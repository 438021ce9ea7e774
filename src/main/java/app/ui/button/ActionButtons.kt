/*
 * Defines what an action button shows and draws it as an outlined or a filled Material button with
 * a circular-corner shape. Both buttons read their text and colours from a ButtonModel.Label. Both
 * share ButtonContent, which swaps the label for a small spinner while loading.
 */
package app.ui.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/** What an action button shows. */
sealed class ButtonModel {
    /** A text label in [textColor] on [backgroundColor], outlined when [hasBorder]. */
    data class Label(
        val text: String,
        val backgroundColor: @Composable () -> Color = { LocalEveColors.current.getWhite() },
        val textColor: @Composable () -> Color = { LocalEveColors.current.textPrimary },
        val hasBorder: Boolean = true,
    ) : ButtonModel()
}

/** A button with an outline; a spinner in place of the label while [isLoading]. */
@Composable
fun OutlinedActionButton(
    model: ButtonModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
) {
    // The model is cast to Label to reach its text and colours. When hasBorder is set, the border
    // is 1dp in the text colour, so the outline and the label always match.
    val label = model as ButtonModel.Label
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = LocalShapes.current.circularCorner,
        border = if (label.hasBorder) BorderStroke(1.dp, label.textColor()) else null,
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = label.backgroundColor()),
    ) { ButtonContent(label, isLoading) }
}

/** A filled button, greyed while not [enabled]; a spinner in place of the label while [isLoading]. */
@Composable
fun FilledActionButton(
    model: ButtonModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
) {
    // Unlike the outlined form, this one takes enabled. isLoading only swaps the content, so a
    // loading button that is enabled still runs onClick when tapped.
    val label = model as ButtonModel.Label
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = LocalShapes.current.circularCorner,
        border = if (label.hasBorder) BorderStroke(1.dp, label.textColor()) else null,
        colors = ButtonDefaults.buttonColors(backgroundColor = label.backgroundColor()),
    ) { ButtonContent(label, isLoading) }
}

/**
 * Picks between spinner and label for both buttons. The Label colours are composable lambdas
 * called inside composition, here and in the callers, so they can read the theme's
 * CompositionLocals.
 */
@Composable
private fun ButtonContent(label: ButtonModel.Label, isLoading: Boolean) {
    if (isLoading) {
        // The spinner is 20dp with a 2dp stroke in the label's text colour, standing where the
        // text would be.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = label.textColor(), strokeWidth = 2.dp)
    } else {
        Text(text = label.text, color = label.textColor(), style = LocalTypography.current.buttonSemiBold)
    }
}
