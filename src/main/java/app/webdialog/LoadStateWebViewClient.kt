package app.webdialog

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.WebViewBottomSheetBinding
import kotlin.jvm.internal.Ref
import world.eve.coto.R

/**
 * Shares the loadingState and errorMessage refs with ErrorStateUpdater. onReceivedError writes
 * them and onPageFinished reads them.
 */
class LoadStateWebViewClient(
        private val loadingState: Ref.BooleanRef,
        private val binding: WebViewBottomSheetBinding,
        private val errorMessage: Ref.ObjectRef<String>,
        private val dialog: WebViewBottomSheet
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // Here loadingState holds whether a recognised load error was recorded, not whether
        // loading is in progress.
        if (loadingState.element) {
            binding.run {
                errorText.text = errorMessage.element
                scrollView.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        } else {
            binding.run {
                scrollView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }
    }
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A failed image, script or other subresource leaves the page's own state as it is.
        if (request?.isForMainFrame == false) return
        // Only host-lookup, connect and timeout errors of the page show the error layout. Any other
        // code, or a null error, resets the message to empty and the flag to false.
        val errorState: Pair<String, Boolean> = when (error?.errorCode) {
            ERROR_HOST_LOOKUP -> {
                val errorMessage: String = dialog.context.resources.getString(R.string.no_internet)
                Pair(errorMessage, true)
            }
            ERROR_CONNECT -> {
                val errorMessage: String = dialog.context.resources.getString(R.string.failed_to_connect)
                Pair(errorMessage, true)
            }
            ERROR_TIMEOUT -> {
                val errorMessage: String = dialog.context.resources.getString(R.string.server_timeout_try_again)
                Pair(errorMessage, true)
            }
            else -> Pair("", false)
        }
        ErrorStateUpdater(errorMessage, loadingState).invoke(errorState.first, errorState.second)
    }

}
