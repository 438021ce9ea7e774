/*
 * A LimitTextWatcher that also tells its QuestionView after every change whether the text is
 * non-empty, keeping readiness current.
 */
package com.fenriro.sdk.veui.ui.widget

import android.widget.EditText
import com.fenriro.sdk.veui.ui.LimitTextWatcher

class QuestionViewTextWatcher(
    private val questionView: QuestionView,
    text: EditText,
    maxLimit: Int
) : LimitTextWatcher(text, maxLimit) {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        questionView.sendViewReadyCallback(!s.isNullOrEmpty())
    }
}
