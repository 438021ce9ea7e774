/*
 * Watches layout passes on the activity's decor view and reports the keyboard height, measured as
 * the decor view height minus the bottom of the visible window frame. The listener is added in
 * onViewCreated and removed in onDestroyView. Subclasses override two hooks: the first runs on
 * every layout pass, and the second runs only when the height differs from the last value seen.
 */
package com.fenriro.sdk.veui.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.fenriro.sdk.core.ui.SdkBaseFragment

/**
 * Fragment that tracks keyboard height changes through a global layout listener
 * registered on the activity's decor view.
 */
abstract class AbstractEditEffectFragment : SdkBaseFragment() {

    companion object {
        /**
         * Effect identity
         */
        const val EXTRA_EFFECT_UUID = "EXTRA_EFFECT_UUID"
    }

    /**
     * Handles the done action.
     */
    abstract fun onDoneClickInternal()

    open val doBeforeOnGlobalLayout: () -> Unit = {}
    open val doAfterOnGlobalLayout: (newValue: Int) -> Unit = {}

    private val globalLayoutListener =
        object :  ViewTreeObserver.OnGlobalLayoutListener {

            // Starts at 0, so a first reading of 0 does not call doAfterOnGlobalLayout.
            private var previousValue  = 0

            override fun onGlobalLayout() {
                doBeforeOnGlobalLayout()
                val newValue = getKeyboardHeight()
                if(newValue == previousValue) {
                    return
                }
                previousValue = newValue
                doAfterOnGlobalLayout(newValue)
            }

            private fun getKeyboardHeight(): Int {
                // Without an activity window, the height reads as 0.
                val decorView = this@AbstractEditEffectFragment.activity?.window?.decorView ?: return 0
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                // E.g. a decor view 2000 px tall whose visible frame ends at 1200 px gives 800.
                return decorView.height - rect.bottom
            }
        }

    override fun onDestroyView() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

}
