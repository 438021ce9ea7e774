/*
 * Retries a failed web view load on click. It reloads the stored url, clears the failure flag and
 * the error text, and replaces the error view and reload button with the loading view.
 */
package app.webdialog

import android.view.View
import com.zalroria.coto.ui.compositions.dialogs.ObservableWebView
import app.databinding.WebViewBottomSheetBinding as DialogWebViewBinding

internal class ReloadClickListener : View.OnClickListener {
  val webView: ObservableWebView
  val url: String
  val isWebViewFailed: kotlin.jvm.internal.Ref.BooleanRef
  val binding: DialogWebViewBinding

  constructor(
    webView: ObservableWebView,
    url: String,
    isWebViewFailed: kotlin.jvm.internal.Ref.BooleanRef,
    binding: DialogWebViewBinding,
  ) {
    this.webView = webView
    this.url = url
    this.isWebViewFailed = isWebViewFailed
    this.binding = binding
  }

  override fun onClick(view: View?) {
    webView.loadUrl(url)
    // The BooleanRef comes from the caller, so writing element clears the same flag the caller's
    // code reads.
    isWebViewFailed.element = false
    binding.errorText.text = null
    // Only the loading view stays visible.
    binding.reloadButton.visibility = View.GONE
    binding.loadingView.visibility = View.VISIBLE
    binding.errorView.visibility = View.GONE
  }
}
