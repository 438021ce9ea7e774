package auth.emaillogin.ui

import androidx.compose.ui.focus.FocusState

// Invokes the callback whenever the observed focus state reports focus.
fun OnClickInvoker(onClick: () -> Unit): (FocusState) -> Unit {
    return { event: FocusState ->
        if (event.isFocused) {
            // Only focused states reach onClick; a change that loses focus calls nothing.
            onClick()
        }
    }
}
