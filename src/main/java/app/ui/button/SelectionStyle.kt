package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.runtime.Composable
import h2.t0_2
import ui.theme.EveColorScheme

enum class SelectionStyle(
    val selected: Boolean,
    val content: @Composable (ContactRow) -> t0_2
) {
    /**
     * Only DEFAULT varies with the mode: ROW and AVATAR read different colour slots.
     */
    DEFAULT(selected = false, content = { mode ->
        coil.a_2.c(
            when (mode) {
                ContactRow.ROW -> LocalEveColors.current.getWhite()
                ContactRow.AVATAR -> LocalEveColors.current.getBlack()
            }
        )
    }),
    /**
     * SELECTED ignores the mode and always reads slotc.
     */
    SELECTED(selected = true, content = { coil.a_2.c(LocalEveColors.current.getVioletB26AFD()) })
}
