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

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        super.beforeTextChanged(s, start, count, after)
        // In beforeTextChanged, s is still the text before the edit, and nothing happens once
        // get() returns null.
        weakOwner.get()?.applyTextSize(s)
    }
}
