/*
 * Reverts an EditText to its previous text whenever an edit makes it wrap past the allowed line
 * count: beforeTextChanged snapshots the text, and onTextChanged restores it.
 */
package com.fenriro.sdk.veui.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference

private const val DEFAULT_LINES_LIMIT = 1

open class LimitTextWatcher(
    owner: EditText,
    private val limit: Int = DEFAULT_LINES_LIMIT
) : TextWatcher {
    private var lastValue: String = ""
    val weakOwner: WeakReference<EditText> = WeakReference(owner)

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        lastValue = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        weakOwner.get()?.let { editText ->
            if (editText.lineCount > limit) {
                // The caret is read before setText resets it, then moved back by one; for example,
                // caret 12 after restoring 10 characters is clamped below to 10.
                var index = editText.selectionStart - 1
                val charArray = lastValue.toCharArray()
                editText.setText(charArray, 0, lastValue.length)
                if (index >= editText.length()) {
                    index = editText.length()
                }
                editText.setSelection(index)
            }
        }
    }
}
