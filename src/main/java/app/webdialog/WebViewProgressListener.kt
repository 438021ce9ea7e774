/*
 * Stores each reported web view scroll offset in the owner's sheetState for the drag check.
 */
package app.webdialog

import com.zalroria.coto.ui.compositions.dialogs.ObservableWebView

class WebViewProgressListener(val owner: WebViewBottomSheet) : ObservableWebView.OnScrollChangedCallback {

    override fun onScrolled(scrollY: Int) {
        owner.sheetState = scrollY
    }
}
