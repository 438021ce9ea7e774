/*
 * Chooses a view-based web bottom sheet from the toolbar state. EmptyState uses
 * BottomSheetWebDialog. TitleAndCloseButtonState uses WebViewBottomSheet with a title, a reload
 * button and load tracking. Any other state renders nothing. In each branch, the update block
 * loads the URL, installs a web view client, shows the dialog and stores onDismiss.
 */
package app.webdialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import app.toolbar.state.ToolbarState
import kotlin.jvm.internal.Ref
import com.zalroria.coto.presentation.general.models.EmptyState

@Composable
fun WebViewBottomSheetDialog(
    webViewUrl: String,
    toolbarState: ToolbarState = ToolbarState.EmptyState,
    onDismiss: () -> Unit = NoOpAction,
) {
    when (toolbarState) {
        is ToolbarState.EmptyState -> {
            // Each time update runs, it reloads the URL and calls show() again.
            AndroidView(
                factory = BottomSheetDialogFactory,
                update = {
                    it.binding.webView.apply {
                        loadUrl(webViewUrl)
                        webViewClient = DialogWebViewClient(it)
                    }
                    it.bottomSheetDialog.show()
                    it.setDismissCallback(onDismiss)
                },
            )
        }
        is ToolbarState.TitleAndCloseButtonState -> {
            AndroidView(
                factory = WebSheetFactory,
                update = {
                    it.binding.apply {
                        // JavaScript is enabled for every URL in this branch.
                        webView.settings.javaScriptEnabled = true
                        // The match ignores case and looks anywhere in the URL, so an upper-case
                        // spelling also turns on scrolling, the touch listener and DOM storage.
                        if (webViewUrl.lowercase().contains("notion")) {
                            it.scrollEnabled = true
                            webView.setOnTouchListener(WebViewTouchListener(webView))
                            webView.settings.domStorageEnabled = true
                        }
                        webView.loadUrl(webViewUrl)

                        // The reload listener and the web view client share these holders, so each
                        // sees the other's writes.
                        val isLoading = Ref.BooleanRef()
                        val webErrorText = Ref.ObjectRef<String>()
                        // The element is set before the client receives it, so it is never read
                        // uninitialised.
                        webErrorText.element = ""

                        reloadButton.setOnClickListener(ReloadClickListener(webView, webViewUrl, isLoading, this))
                        webView.webViewClient = LoadStateWebViewClient(isLoading, this, webErrorText, it)
                    }
                    it.sheetDialog.show()
                    it.setTitle(toolbarState.title)
                    it.setDismissCallback(onDismiss)
                },
            )
        }
        else -> Unit
    }
}
