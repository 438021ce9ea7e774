/*
 * Holds the twelve arguments of one displayBottomSheet call and replays them when invoked during
 * composition.
 */
package app.webdialog

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.ui.model.KebabItemUiState
import app.pager.PagerFlowFactory

/**
 * Keeps every argument of one displayBottomSheet call so that the same call can be repeated.
 */
internal class BottomSheetContent(
    private val grid: ViewGroup,
    private val content: ComposeView,
    private val title: String,
    private val kebabItems: List<KebabItemUiState>,
    private val onClosed: (String) -> Unit,
    private val closeText: Modifier,
    private val importantStatus: Boolean,
    private val zoomNextFrame: Boolean,
    private val itemBottomMargin: Pair<Color, Color>,
    private val itemBackgroundColor: Pair<Color, Color>,
    private val centerIconAsset: Pair<Color, Color>,
    private val closeBottomSheet: Function0<Unit>,
) {
    // Runs the sheet content again with the captured arguments.
    @Composable
    operator fun invoke() {
        // Arguments are passed by position in constructor order, so the field names do not decide
        // which displayBottomSheet parameter each value reaches. Reordering the constructor
        // parameters silently rewires the call. Each recomposition that runs invoke() repeats the
        // call with the same captured values.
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
        )
    }
}
