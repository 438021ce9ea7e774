/*
 * Provides a do-nothing focus-state callback used as a default press handler.
 */
package app.ui.feedback

import androidx.compose.ui.focus.FocusState

internal val EmptyValueChangeHandler: (FocusState) -> Unit =
    { }
