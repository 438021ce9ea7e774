package app.webdialog

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

// Hides the bottom sheet.
internal class AnimateHideBottomSheetContinuation(
  private val sheetState: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is never used; only sheetState.hide() runs.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    sheetState.hide()
  }
}
