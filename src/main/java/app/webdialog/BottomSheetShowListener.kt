/*
 * Each time a BottomSheetDialog is shown, adds a SheetStateCallback, built from the owner and the
 * sheet's BottomSheetBehavior, to that behavior.
 */
package app.webdialog

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import world.eve.coto.R

/**
 * Listens for show events to configure the sheet behavior.
 */
class BottomSheetShowListener(
    private val owner: BottomSheetWebDialog,
) : DialogInterface.OnShowListener {
  /**
   * If the dialog is of another type or has no design_bottom_sheet view, the chain stops and
   * nothing happens. Every show adds one more callback.
   */
  override fun onShow(dc: DialogInterface) = (dc as? BottomSheetDialog)
      ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
      ?.let { s -> BottomSheetBehavior.from(s).also { it.addBottomSheetCallback(SheetStateCallback(owner, it)) } }
      .let { Unit }
}
