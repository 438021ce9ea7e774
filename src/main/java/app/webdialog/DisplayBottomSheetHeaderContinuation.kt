package app.webdialog

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState as c3_2

// Hides the sheet when it is visible, otherwise shows it.
internal class DisplayBottomSheetHeaderContinuation(
  private val sheetState: c3_2,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    when {
      // Exactly one branch runs per call, and the scope argument is never used.
      sheetState.isVisible -> sheetState.hide()
      else -> sheetState.show()
    }
  }
}
