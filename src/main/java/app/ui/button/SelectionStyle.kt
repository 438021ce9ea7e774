package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.EveColorScheme

enum class SelectionStyle(
    val selected: Boolean,
    val content: @Composable (Theme) -> Color
) {
    /**
     * Only DEFAULT varies with the theme: LIGHT and DARK read different colour slots.
     */
    DEFAULT(selected = false, content = { theme ->
        when (theme) {
            Theme.LIGHT -> LocalEveColors.current.getWhite()
            Theme.DARK -> LocalEveColors.current.getBlack()
        }
    }),
    /**
     * SELECTED ignores the theme and always reads slotc.
     */
    SELECTED(selected = true, content = { LocalEveColors.current.getVioletB26AFD() })
}
