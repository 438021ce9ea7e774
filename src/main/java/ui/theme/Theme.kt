/*
 * Provides colours, typography and shapes to content through composition locals. EveTheme copies
 * the given scheme's state values into its own EveColorScheme, refreshes three colors on every
 * composition, then provides that copy.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

/**
 * Each default reads the enclosing local, so a nested EveTheme called with no arguments keeps the
 * outer theme's values.
 */
@Composable
fun EveTheme(
    colors: EveColorScheme = EveColors.defaultScheme.current,
    typography: ZalroRiaTypography = LocalTypography.current,
    shapes: ZalroRiaShapes = LocalShapes.current,
    content: @Composable () -> Unit,
) {
    // remember is keyed on colors, so the scheme is rebuilt whenever a different colors is passed.
    val colorScheme = remember(colors) {
        with(colors) {
            // Arguments are positional, so their order must match EveColorScheme's parameters;
            // swapping two same-typed values still compiles. Each state is read once here, so
            // changes to other colors' states are not picked up until a different colors object is
            // passed.
            EveColorScheme(
                violet7E06FCState.value, violet9838FDState.value, violetB26AFDState.value, violetCB9BFEState.value,
                violetD8B4FEState.value, violetF2E6FFState.value, violetF9F3FFState.value, coralFF7A6AState.value,
                coralFF9588State.value, coralFFAFA6State.value, coralFFD7D2State.value, coralFFE4E1State.value,
                coralFFF2F0State.value, coralFFF8F8State.value, yellowFFD56CState.value, limeC7FF6EState.value,
                cyan73E5FFState.value, pinkEF8BD8State.value, redF95353State.value, gray2F2F2FState.value,
                gray585858State.value, gray828282State.value, grayACACACState.value, grayC1C1C1State.value,
                grayD5D5D5State.value, grayEAEAEAState.value, grayF5F5F5State.value, grayFBFBFBState.value,
                redF64670State.value, pinkFEECF1State.value, green17CA7FState.value, mintE8FAF2State.value,
                amberFCB705State.value, whiteState.value, offWhiteState.value, blackState.value, pinkFF90B3State.value,
                limeBDF24DState.value, aqua94FFEDState.value, yellowFEE440State.value, neutralF5F5F5State.value,
                flagState.value, grayEFEFF3State.value, lavenderF2E6FFState.value, lavenderEAD9FAState.value
            )
        }
    }

    // Refresh these colors from the current scheme on every composition.
    colorScheme.violet7E06FCState.value = colors.violet7E06FCState.value
    colorScheme.coralFF7A6AState.value = colors.coralFF7A6AState.value
    colorScheme.neutralF5F5F5State.value = colors.neutralF5F5F5State.value

    // Content sees colorScheme, not colors, so the three writes above reach it in this same
    // composition.
    CompositionLocalProvider(
        EveColors.defaultScheme provides colorScheme,
        LocalShapes provides shapes,
        LocalTypography provides typography,
        content = content
    )
}
