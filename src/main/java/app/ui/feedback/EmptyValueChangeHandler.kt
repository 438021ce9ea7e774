package app.ui.feedback

import androidx.compose.ui.focus.FocusState as b0_2

/**
 * One shared no-op instance, so the default argument is the same object on every call.
 */
internal val EmptyValueChangeHandler: (b0_2) -> Unit =
    { }
