/*
 * Debounces text input: each change cancels the pending callback and each finished edit reposts it
 * after delayMs, so callback gets the text only once typing pauses. The runnable is posted on the
 * TextView's own queue, and it is removed, along with this attach listener, when the view detaches
 * from the window.
 */
package com.fenriro.sdk.core.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

class DelayedTextListener(
    private val delayMs: Long,
    private val callback: (String) -> Unit,
    private val textView: TextView
) : TextWatcher {

    /**
     * Reads the text when it runs rather than when it is posted, so it always sees the latest
     * content.
     */
    private val inputFinishedCallback = Runnable { callback(textView.text.toString()) }
    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            //no op
        }

        override fun onViewDetachedFromWindow(view: View) {
            onDetachedFromWindow()
        }
    }

    init {
        textView.addOnAttachStateChangeListener(onAttachStateChangeListener)
    }

    private fun onDetachedFromWindow() {
        textView.removeCallbacks(inputFinishedCallback)
        textView.removeOnAttachStateChangeListener(onAttachStateChangeListener)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        textView.removeCallbacks(inputFinishedCallback)
    }

    override fun afterTextChanged(s: Editable?) {
        textView.postDelayed(inputFinishedCallback, delayMs)
    }
}
