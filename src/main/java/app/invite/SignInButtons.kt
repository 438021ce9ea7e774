package app.invite

import androidx.compose.runtime.Composable

/** The Google sign-in button: the screen's text button with the given label. */
@Composable
fun GoogleButton(text: String, onClick: () -> Unit) = ShareTextButton(title = text, onClick = onClick)

/** The Apple sign-in button: the screen's text button with the given label. */
@Composable
fun AppleSignInButton(text: String, onClick: () -> Unit) = ShareTextButton(title = text, onClick = onClick)
