package app.ui.button

import androidx.compose.runtime.Composable
import h2.t0_2
import ui.theme.AppColors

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
                ContactRow.ROW -> AppColors.current.slotH2
                ContactRow.AVATAR -> AppColors.current.slotW
            }
        )
    }),
    /**
     * SELECTED ignores the mode and always reads slotc.
     */
    SELECTED(selected = true, content = { coil.a_2.c(AppColors.current.slotc) })
}
