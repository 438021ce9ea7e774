/*
 * Attaches a DelayedTextListener to this EditText so callback receives its text after delayMs
 * without edits.
 */
@file:JvmName("DelayedTextListenerKt")

package com.fenriro.sdk.core.ext

import android.widget.EditText

fun EditText.setDelayedTextListener(
    delayMs: Long,
    callback: (String) -> Unit
) {
    addTextChangedListener(
        DelayedTextListener(
            delayMs = delayMs,
            callback,
            textView = this
        )
    )
}
