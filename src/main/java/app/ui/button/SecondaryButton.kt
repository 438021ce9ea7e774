package app.ui.button

import ui.theme.EveColors
import ui.theme.LocalShapes
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaShapes

@androidx.compose.runtime.Composable
fun SecondaryButton(
    text: String,
    state: SecondaryState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // All three branches share the test tag, shape and modifier. Only the colors and the click
    // handler depend on the state.
    when (state) {
        is SecondaryState.Select -> {
            IconTextButtonContent(
                text = text,
                backgroundColor = Color.g,
                textColor = EveColors.defaultScheme.current.accent,
                borderColor = EveColors.defaultScheme.current.getGrayEAEAEA(),
                icon = state.icon,
                onClick = onClick,
                textStyle = state.textStyle,
                testTag = "SecondarySquareButton",
                modifier = modifier,
                shape = LocalShapes.current.medium,
                enabled = enabled
            )
        }

        is SecondaryState.Unselect -> {
            // The border uses the container color, so no separate outline shows.
            IconTextButtonContent(
                text = text,
                backgroundColor = EveColors.defaultScheme.current.getGrayF5F5F5(),
                textColor = EveColors.defaultScheme.current.getGray585858(),
                borderColor = EveColors.defaultScheme.current.getGrayF5F5F5(),
                icon = state.icon,
                onClick = onClick,
                textStyle = state.textStyle,
                testTag = "SecondarySquareButton",
                modifier = modifier,
                shape = LocalShapes.current.medium,
                enabled = enabled
            )
        }

        is SecondaryState.Disable -> {
            // The handler is replaced by an empty lambda, so clicks do nothing even when enabled
            // is true. The enabled flag is still forwarded unchanged.
            IconTextButtonContent(
                text = text,
                backgroundColor = EveColors.defaultScheme.current.getGrayD5D5D5(),
                textColor = EveColors.defaultScheme.current.getGrayEAEAEA(),
                borderColor = EveColors.defaultScheme.current.getGrayD5D5D5(),
                icon = state.icon,
                onClick = { },
                textStyle = state.textStyle,
                testTag = "SecondarySquareButton",
                modifier = modifier,
                shape = LocalShapes.current.medium,
                enabled = enabled
            )
        }

    }
}
