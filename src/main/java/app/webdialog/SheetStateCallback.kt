/*
 * A sheet-behavior callback that stops the sheet from being dragged while the web view is scrolled
 * below its top. It also dismisses the dialog once the sheet reaches the hidden state.
 */
package app.webdialog

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetStateCallback(
    private val dialog: BottomSheetWebDialog,
    private val behavior: BottomSheetBehavior<FrameLayout>,
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when {
            // At scroll 0 a drag is allowed. At scroll 120, dragging snaps the sheet back to
            // expanded.
            newState == BottomSheetBehavior.STATE_DRAGGING && dialog.webViewScrollY > 0 -> {
                // prevent dragging by setting state to expanded
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            newState == BottomSheetBehavior.STATE_HIDDEN -> dialog.bottomSheetDialog.dismiss()
        }
    }

    /**
     * Slide offsets are ignored.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
