/*
 * Stores the web view's latest vertical scroll offset on the dialog, where SheetStateCallback
 * reads it.
 */
package app.webdialog

import com.zalroria.coto.ui.compositions.dialogs.ObservableWebView

internal class ScrollCallback(
    private val dialog: BottomSheetWebDialog,
) : ObservableWebView.OnScrollChangedCallback {

    override fun onScrolled(y: Int) {
        dialog.webViewScrollY = y
    }
}
