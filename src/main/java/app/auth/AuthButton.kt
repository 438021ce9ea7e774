package app.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.invite.ShareButton

/** The full-width button that leads on to sign-in. */
@Composable
fun AuthButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    ShareButton(text = text, onClick = onClick, modifier = modifier.fillMaxWidth())
}
