/*
 * A FrameLayout that owns an inflated web-view layout and a Material bottom-sheet dialog that
 * shows it. It also holds the state that its listeners share. ScrollCallback writes
 * webViewScrollY. The show and dismiss listeners receive this instance. dismissCallback can only
 * be set through setDismissCallback.
 */
package app.webdialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.BottomSheetWebviewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import world.eve.coto.R

class BottomSheetWebDialog(context: Context) : FrameLayout(context) {

    /**
     * attachToParent is false, so the root goes to the dialog as content instead of into this
     * FrameLayout.
     */
    val binding = BottomSheetWebviewBinding.inflate(LayoutInflater.from(context), this, false)
    val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
    var dismissCallback: (() -> Unit)? = null
        private set
    /**
     * The last vertical scroll offset reported by the web view. It is 0 at the top, and it decides
     * whether a sheet drag is allowed.
     */
    var webViewScrollY: Int = 0

    init {
        binding.webView.isNestedScrollingEnabled = true

        bottomSheetDialog.setContentView(binding.root)
        // The transparent window background leaves only the layout's own drawing visible.
        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.webView.onScrollChangedCallback = ScrollCallback(this)

        bottomSheetDialog.setOnShowListener(BottomSheetShowListener(this))
        bottomSheetDialog.setOnDismissListener(DismissListener(this))
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }
}
