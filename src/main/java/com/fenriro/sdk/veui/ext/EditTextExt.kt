package com.fenriro.sdk.veui.ext

import android.widget.EditText

/**
 * Finish editing on [EditText]
 * Handle [EditText] cursor visibility
 */
internal fun EditText.finishEdit() {
    isCursorVisible = false
    // The view stays enabled; clearing the hint leaves an empty field blank.
    hint = ""
    clearComposingText()
}

/**
 * Start editing on [EditText]
 * Handle [EditText] cursor visibility
 */
internal fun EditText.startEdit() {
    // Enabling first lets requestFocus succeed, since a disabled view cannot take focus.
    isEnabled = true
    isCursorVisible = true
    requestFocus()
}
