/*
 * Draws a secondary button through IconTextButtonContent in one of two ways. The state form picks
 * fill, text and border colours from the current EveColors scheme by state and enabled flag, and
 * swaps the click handler for an empty lambda whenever the button should not respond. The spec
 * form reads colours by invoking the ButtonSpec.Default lambdas here and passes onClick through
 * with no enabled check. Both read composition locals, so both run only inside composition.
 */
package app.ui.button

import ui.theme.EveColors
import ui.theme.LocalShapes
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaShapes

/**
 * A false enabled flag overrides Select and Unselect: either one then renders a D5D5D5 fill and
 * border with EAEAEA text, the same as Disable, and ignores clicks.
 */
@androidx.compose.runtime.Composable
fun SecondaryButton(
    text: String,
    state: SecondaryState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // All three branches share the shape and modifier. Only the colors and the click
    // handler depend on the state.
    when (state) {
        is SecondaryState.Select -> {
            // Enabled Select is a white fill with accent-coloured text and a light EAEAEA border;
            // icon and text style come from the state.
            IconTextButtonContent(
                text = text,
                backgroundColor = if (enabled) Color.White else EveColors.defaultScheme.current.getGrayD5D5D5(),
                contentColor = if (enabled) EveColors.defaultScheme.current.accent else EveColors.defaultScheme.current.getGrayEAEAEA(),
                borderColor = if (enabled) EveColors.defaultScheme.current.getGrayEAEAEA() else EveColors.defaultScheme.current.getGrayD5D5D5(),
                iconRes = state.icon,
                onClick = if (enabled) onClick else ({ }),
                textStyle = state.textStyle,
                iconContentDescriptor = text,
                modifier = modifier,
                shape = LocalShapes.current.medium
            )
        }

        is SecondaryState.Unselect -> {
            // Enabled Unselect uses F5F5F5 for both fill and border, so the border does not stand
            // out from the fill, with 585858 text.
            IconTextButtonContent(
                text = text,
                backgroundColor = if (enabled) EveColors.defaultScheme.current.getGrayF5F5F5() else EveColors.defaultScheme.current.getGrayD5D5D5(),
                contentColor = if (enabled) EveColors.defaultScheme.current.getGray585858() else EveColors.defaultScheme.current.getGrayEAEAEA(),
                borderColor = if (enabled) EveColors.defaultScheme.current.getGrayF5F5F5() else EveColors.defaultScheme.current.getGrayD5D5D5(),
                iconRes = state.icon,
                onClick = if (enabled) onClick else ({ }),
                textStyle = state.textStyle,
                iconContentDescriptor = text,
                modifier = modifier,
                shape = LocalShapes.current.medium
            )
        }

        is SecondaryState.Disable -> {
            // The handler is replaced by an empty lambda, so clicks do nothing even when enabled
            // is true.
            IconTextButtonContent(
                text = text,
                backgroundColor = EveColors.defaultScheme.current.getGrayD5D5D5(),
                contentColor = EveColors.defaultScheme.current.getGrayEAEAEA(),
                borderColor = EveColors.defaultScheme.current.getGrayD5D5D5(),
                iconRes = state.icon,
                onClick = { },
                textStyle = state.textStyle,
                iconContentDescriptor = text,
                modifier = modifier,
                shape = LocalShapes.current.medium
            )
        }

    }
}

/** The form that takes its text, style and colours from a [ButtonSpec.Default]. */
@androidx.compose.runtime.Composable
fun SecondaryButton(spec: ButtonSpec.Default, onClick: () -> Unit, modifier: Modifier = Modifier) =
    IconTextButtonContent(
        text = spec.text,
        borderColor = spec.borderStrokeColor(),
        backgroundColor = spec.backgroundColor(),
        contentColor = spec.contentColor(),
        textStyle = spec.textStyle,
        onClick = onClick,
        iconRes = spec.icon,
        iconContentDescriptor = spec.text,
        modifier = modifier,
        isPaddingNeeded = spec.isPaddingNeeded,
        horizontalPadding = spec.horizontalPadding,
        height = spec.height
    )
