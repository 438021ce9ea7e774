/*
 * Two close-button states, NORMAL and DRAFTS, with no data attached.
 */
package com.fenriro.sdk.veui.ui.widget

internal enum class EditorCloseButtonState {
    NORMAL,
    DRAFTS
}
