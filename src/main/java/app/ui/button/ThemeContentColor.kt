package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppColors

/**
 * A lambda, so the accent comes from the current scheme at composition.
 */
val ThemeContentColor: @Composable () -> Color = { AppColors.defaultScheme.current.accent }
