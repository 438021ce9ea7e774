package com.fenriro.sdk.veui.ui.widget

import android.widget.EditText
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ext.setTextSizePx

/**
 * Longest answer length that still gets
 * the maximum font size for edit field
 */
private const val ANSWER_LENGTH_BORDER = 4

internal fun EditText.applyTextSize(text: CharSequence?) {
    val textSizeDimen = when {
        // Only non-null text of at most 4 chars gets the large size: "Yes" is large, "Maybe" is
        // small.
        text != null && text.toString().length <= ANSWER_LENGTH_BORDER -> R.dimen.interaction_poll_max_text_size

        else -> R.dimen.interaction_poll_min_text_size
    }

    // Uses 0 px when resources cannot be reached.
    setTextSizePx(context?.resources?.getDimensionPixelSize(textSizeDimen)?.toFloat() ?: 0f)
}
