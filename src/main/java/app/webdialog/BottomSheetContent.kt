package app.webdialog

import android.view.ViewGroup
import app.ui.model.KebabItemUiState
import bottomsheet.PagerFlowFactory

/**
 * Keeps every argument of one displayBottomSheet call so that the same call can be repeated with a
 * fresh composer.
 */
internal class BottomSheetContent(
    private val grid: ViewGroup,
    private val content: androidx.compose.ui.platform.h1_2,
    private val title: String,
    private val kebabItems: List<KebabItemUiState>,
    private val onClosed: (String) -> Unit,
    private val closeText: c2.h_2?,
    private val importantStatus: Boolean,
    private val zoomNextFrame: Boolean,
    private val itemBottomMargin: e10.k_2<h2.t0_2, h2.t0_2>?,
    private val itemBackgroundColor: e10.k_2<h2.t0_2, h2.t0_2>,
    private val centerIconAsset: e10.k_2<h2.t0_2, h2.t0_2>?,
    private val closeBottomSheet: Function0<Unit>,
    private val changed: Int,
    private val changed1: Int,
    private val defaultFlags: Int,
) : Function2<r1.h_2, Int, Unit> {
    // Runs the sheet content again with the captured arguments and change flags.
    override fun invoke(composer: r1.h_2, p1: Int) {
        // Bit 0 of changed is always forced on before the call, so a stored 4168 is passed as
        // 4169. changed1 and defaultFlags pass through unchanged.
        PagerFlowFactory.displayBottomSheet(
            grid,
            content,
            title,
            kebabItems,
            onClosed,
            closeText,
            importantStatus,
            zoomNextFrame,
            itemBottomMargin,
            itemBackgroundColor,
            centerIconAsset,
            closeBottomSheet,
            composer,
            changed or 1,
            changed1,
            defaultFlags,
        )
    }
}
