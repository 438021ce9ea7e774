/*
 * Shows a titled web page with a close button, progress bar and error layout inside a Material
 * bottom-sheet dialog. The layout is bound once at construction. The init block then places it in
 * the dialog, sends the web view's scrolls to this object and wires closing and dismissal. When
 * the dialog shows, the sheet fills the screen height only if scrollEnabled was set first, and
 * dragging the sheet to hidden dismisses the dialog.
 */
package app.webdialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.databinding.WebViewBottomSheetBinding
import com.zalroria.coto.ui.compositions.dialogs.ObservableWebView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import world.eve.coto.R

class WebViewBottomSheet(context: Context) : FrameLayout(context) {

    val sheetDialog: BottomSheetDialog
    /**
     * The page's vertical scroll, written by WebViewProgressListener and read by
     * SheetStateCallback2. It stays 0 until the page first scrolls.
     */
    var sheetState: Int = 0

    /**
     * Inflated with this view only as the layout-params parent and not attached, because the root
     * is given to the dialog as its content and a view can have only one parent.
     */
    val binding: WebViewBottomSheetBinding = LayoutInflater.from(context)
        .inflate(R.layout.bottom_sheet_webview_with_title, this, false)
        .let {
            // Fails like a generated view binding when a required child view is absent
            fun <T : View> required(id: Int): T = it.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(id))
            // The root must be a RelativeLayout or the cast throws; title_container is only
            // checked for presence and is not kept.
            WebViewBottomSheetBinding(
                it as RelativeLayout,
                required<ImageButton>(R.id.close_btn),
                required<LinearLayout>(R.id.error_layout),
                required<TextView>(R.id.error_tv),
                required<ProgressBar>(R.id.progressBar),
                required<Button>(R.id.retry_btn),
                required<NestedScrollView>(R.id.scroll_view).apply {
                    isNestedScrollingEnabled = true
                },
                required<TextView>(R.id.title).also { _ -> required<ConstraintLayout>(R.id.title_container) },
                required<ObservableWebView>(R.id.webView)
            )
        }

    /**
     * Read only when the dialog is shown, so it must be set before showing to get the full-height
     * expanded sheet.
     */
    var scrollEnabled: Boolean = false
    /**
     * Stays null until setDismissCallback is called, and then a dismissal runs nothing extra.
     */
    var dismissCallback: (() -> Unit)? = null
        private set

    init {
        sheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        binding.webView.onScrollChangedCallback =
            WebViewProgressListener(this@WebViewBottomSheet)

        sheetDialog.setOnShowListener { onSheetShown(it) }

        binding.closeBtn.setOnClickListener {
            sheetDialog.dismiss()
        }

        with(sheetDialog) {
            // Runs for every dismissal: the close button, the sheet dragged to hidden, or any
            // other dismiss.
            setOnDismissListener {
                dismissCallback?.invoke()
            }
        }
    }

    private fun onSheetShown(dialog: DialogInterface) {
        (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                if (scrollEnabled) {
                    setupFullHeight(it)
                    binding.scrollView.isFillViewport = true
                    // Expanded at once so the full-height sheet does not open at its peek height.
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Turns a sheet dragged fully down into a dialog dismissal, which then runs
                    // the dismiss callback.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN)
                        sheetDialog.dismiss()
                }
                override fun onSlide(v: View, slideOffset: Float) {}
            })
        }
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // Example: a heightPixels of 2340 sets the sheet frame's height to 2340 pixels.
        layoutParams.height = context.resources.displayMetrics.heightPixels
        bottomSheet.layoutParams = layoutParams
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun setTitle(title: String) {
        // The title style is applied only on API 28 and above, but the text is set on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TitleStyleApi28.applyTo(binding.title)
        }
        binding.title.text = title
    }
}
