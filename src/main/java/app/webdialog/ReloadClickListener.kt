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
    // isWebViewFailed is a shared Ref, so anything else holding it sees the reset.
    isWebViewFailed.element = false
    binding.errorText.text = null
    // 8 is View.GONE and 0 is View.VISIBLE, so only the loading view stays visible.
    binding.reloadButton.visibility = 8
    binding.loadingView.visibility = 0
    binding.errorView.visibility = 8
  }
}
