/*
 * Forwards a dialog's dismissal to its WebViewBottomSheet's dismissCallback, and does nothing
 * while that callback is null.
 */
package app.webdialog

import android.content.DialogInterface

internal class SheetDismissListener : DialogInterface.OnDismissListener {
    private val owner: WebViewBottomSheet
    constructor(owner: WebViewBottomSheet) {
        this.owner = owner
    }
    override fun onDismiss(di: DialogInterface) {
        owner.dismissCallback?.invoke()
    }
}
