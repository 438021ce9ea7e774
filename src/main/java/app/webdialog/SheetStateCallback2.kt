/*
 * Reacts to state changes of a view-based BottomSheetBehavior, using the owner's scroll value that
 * WebViewProgressListener sets.
 */
package app.webdialog

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback2
(
  val owner: WebViewBottomSheet,
  val behavior: BottomSheetBehavior<FrameLayout>,
  ) : BottomSheetBehavior.BottomSheetCallback() {

  override fun onSlide(bottomSheet: View, slideOffset: Float) {
  }

  override fun onStateChanged(bottomSheet: View, newState: Int) {
    if (newState == BottomSheetBehavior.STATE_DRAGGING && owner.sheetState > 0) {
      // While the page is scrolled down, a drag keeps the sheet expanded
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
      return
    }
    // A fully hidden sheet also dismisses the owner's dialog, so nothing stays on screen.
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
      owner.sheetDialog.dismiss()
    }
  }
}
