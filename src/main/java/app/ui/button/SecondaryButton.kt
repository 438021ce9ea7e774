package app.ui.button

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppColors
import theme.AppShapes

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
                textColor = AppColors.defaultScheme.current.accent,
                borderColor = AppColors.defaultScheme.current.outline,
                icon = state.icon,
                onClick = onClick,
                textStyle = state.textStyle,
                testTag = "SecondarySquareButton",
                modifier = modifier,
                shape = AppShapes.LocalShapes.current.medium,
                enabled = enabled
            )
        }

        is SecondaryState.Unselect -> {
            // The border uses the container color, so no separate outline shows.
            IconTextButtonContent(
                text = text,
                backgroundColor = AppColors.defaultScheme.current.unselectedContainer,
                textColor = AppColors.defaultScheme.current.onUnselectedContainer,
                borderColor = AppColors.defaultScheme.current.unselectedContainer,
                icon = state.icon,
                onClick = onClick,
                textStyle = state.textStyle,
                testTag = "SecondarySquareButton",
                modifier = modifier,
                shape = AppShapes.LocalShapes.current.medium,
                enabled = enabled
            )
        }

        is SecondaryState.Disable -> {
            // The handler is replaced by an empty lambda, so clicks do nothing even when enabled
            // is true. The enabled flag is still forwarded unchanged.
            IconTextButtonContent(
                text = text,
                backgroundColor = AppColors.defaultScheme.current.disabledContainer,
                textColor = AppColors.defaultScheme.current.outline,
                borderColor = AppColors.defaultScheme.current.disabledContainer,
                icon = state.icon,
                onClick = { },
                textStyle = state.textStyle,
                testTag = "SecondarySquareButton",
                modifier = modifier,
                shape = AppShapes.LocalShapes.current.medium,
                enabled = enabled
            )
        }

    }
}
