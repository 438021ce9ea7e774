package app.webdialog

import kotlinx.coroutines.CoroutineScope
import n1.c3_2

// Hides the bottom sheet.
internal class AnimateHideBottomSheetContinuation(
  private val sheetState: c3_2,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is never used; only sheetState.i() runs.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    sheetState.i()
  }
}
