package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppColors

/**
 * Gives the same accent as ThemeContentColor, read at composition.
 */
val ThemeBorderColor: @Composable () -> Color = {
    AppColors.defaultScheme.current.accent
}
