package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.draw.shadow
import modifiers.overlay

/**
 * The defaults read the current locals, so a nested EveTheme keeps the outer values unless
 * overridden.
 */
@Composable
fun EveTheme(
    colors: EveColorScheme = EveColors.defaultScheme.current,
    typography: ZalroRiaTypography = LocalTypography.current,
    shapes: ZalroRiaShapes = LocalShapes.current,
    content: @Composable () -> Unit,
) {
    // remember has no keys, so the scheme is built once from the first colors.
    val colorScheme = remember {
        with(colors) {
            // These are positional arguments, so they must follow the constructor's parameter
            // order exactly.
            EveColorScheme(
                primary, primaryVariant, secondary, secondaryVariant, tertiary, tertiaryVariant, accent, background, surface,
                surfaceVariant, onPrimary, onSecondary, onTertiary, onBackground, onSurface,
                textPrimary, textSecondary, textTertiary, textDisabled,
                border, borderVariant, divider, icon, iconVariant, success, warning, error, info, link,
                overlay, scrim, shadow, highlight, disabled, disabledContainer,
                container, containerVariant, card, cardVariant, input, statusBar, isLight,
                gradientStart, gradientMiddle, gradientEnd
            )
        }
    }

    // Refresh these colors from the current scheme on every composition.
    colorScheme.primary = colors.primary
    colorScheme.background = colors.background
    colorScheme.statusBar = colors.statusBar

    // Content reads this remembered copy, not the colors argument itself.
    CompositionLocalProvider(
        EveColors.defaultScheme provides colorScheme,
        LocalShapes provides shapes,
        LocalTypography provides typography,
        content = content
    )
}
