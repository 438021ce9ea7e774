/*
 * Inflates the bottom sheet web view layout and keeps its root frame, progress bar and web view
 * together for the caller.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.zalroria.coto.ui.compositions.dialogs.ObservableWebView
import world.eve.coto.R

/** The view binding of layout bottom_sheet_webview, written out as the build would generate it. */
class BottomSheetWebviewBinding(
    val root: FrameLayout,
    val progressBar: ProgressBar,
    val webView: ObservableWebView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BottomSheetWebviewBinding {
            // The root is inflated unattached so it can be cast to FrameLayout, which throws
            // ClassCastException if the layout root is another type.
            val root = inflater.inflate(R.layout.bottom_sheet_webview, parent, false) as FrameLayout
            // With a null parent, nothing is attached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // requireViewById throws IllegalArgumentException if either id is missing from the
            // inflated layout.
            return BottomSheetWebviewBinding(root, root.requireViewById<ProgressBar>(R.id.progressBar), root.requireViewById<ObservableWebView>(R.id.webView))
        }
    }
}
