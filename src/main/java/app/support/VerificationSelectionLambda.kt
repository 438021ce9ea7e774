/*
 * Builds a composable lambda that, when invoked, shows the verification options with this title
 * and these four callbacks.
 */
package app.support

import androidx.compose.runtime.Composable

fun verificationSelectionLambda(
    title: String,
    onPassportClick: () -> Unit,
    onAadharClick: () -> Unit,
    onNextClick: () -> Unit,
    onCloseClick: () -> Unit
): @Composable () -> Unit = {
    showVerificationOptions(title, onPassportClick, onAadharClick, onNextClick, onCloseClick)
}
