package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.zalroria.coto.ui.compositions.dialogs.ObservableWebView

/**
 * The view binding of layout bottom_sheet_webview_with_title, written out as the build would generate
 * it; WebViewBottomSheet looks the views up. loadingView and errorView are the names the reload
 * listener gives the progress bar and the error layout.
 */
class WebViewBottomSheetBinding(
    val root: RelativeLayout,
    val closeBtn: ImageButton,
    val errorLayout: LinearLayout,
    val errorText: TextView,
    val progressBar: ProgressBar,
    val reloadButton: Button,
    val scrollView: NestedScrollView,
    val title: TextView,
    val webView: ObservableWebView,
) {
    val loadingView: View get() = progressBar
    val errorView: View get() = errorLayout
}
