/*
 * Forwards each dismissal to the owner's dismissCallback and does nothing when it is null.
 */
package app.webdialog

import android.content.DialogInterface

/**
 * Dialog dismiss listener.
 */
class DismissListener(private val owner: BottomSheetWebDialog) : DialogInterface.OnDismissListener {
  override fun onDismiss(dc: DialogInterface?) = owner.dismissCallback?.invoke().let { Unit }
}
