/*
 * Tells the wait dialog whether it is loading or saving.
 */
package com.fenriro.sdk.veui.ui.widget

internal enum class EditorWaitDialogState {
    LOADING,

    SAVING
}
