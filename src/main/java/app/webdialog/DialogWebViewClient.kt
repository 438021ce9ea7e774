/*
 * Hides the dialog's progress bar when a page finishes loading; this client only ever hides it.
 */
package app.webdialog

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

internal class DialogWebViewClient(
    private val dialog: BottomSheetWebDialog,
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        dialog.binding.progressBar.visibility = View.GONE
    }
}
