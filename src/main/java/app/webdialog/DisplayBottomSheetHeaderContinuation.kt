package app.webdialog

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

// Hides the sheet when it is visible, otherwise shows it.
internal class DisplayBottomSheetHeaderContinuation(
  private val sheetState: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    when {
      // Exactly one branch runs per call, and the scope argument is never used.
      sheetState.isVisible -> sheetState.hide()
      else -> sheetState.show()
    }
  }
}
