package auth.emaillogin.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Effect block that moves focus to the field bound to the given requester.
 */
fun LoginWithEmailEffect(emailState: FocusRequester): suspend CoroutineScope.() -> Unit = {
    emailState.requestFocus()
}
