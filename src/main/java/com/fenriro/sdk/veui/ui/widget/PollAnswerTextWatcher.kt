package com.fenriro.sdk.veui.ui.widget

import android.widget.EditText
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.LimitTextWatcher

/** Text watcher for poll answers */
internal class PollAnswerTextWatcher(textField: EditText) :
    LimitTextWatcher(
        textField,
        textField.context.resources.getInteger(R.integer.interaction_poll_answer_lines_limit)
    ) {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        // In onTextChanged, s is already the text after the edit, and nothing happens once
        // get() returns null.
        weakOwner.get()?.applyTextSize(s)
    }
}
