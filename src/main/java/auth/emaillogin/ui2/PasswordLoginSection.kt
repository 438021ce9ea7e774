/*
 * Shows a forgot-password link for the password login step. The link is left-aligned at its own
 * width and uses the theme's accent colour. Clicks go to the caller's callback.
 */
package auth.emaillogin.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import links.ForgotPasswordLink
import ui.theme.LocalEveColors
import world.eve.coto.R

@Composable
fun AnimatedVisibilityScope.PasswordLoginSection(
    onForgotPasswordClick: () -> Unit
) {
    // wrapContentWidth(Alignment.Start) lets the link take its natural width and sit at the start
    // edge.
    ForgotPasswordLink(
        modifier = Modifier.wrapContentWidth(Alignment.Start),
        text = stringResource(id = R.string.forgot_password),
        color = LocalEveColors.current.accent,
        onClick = onForgotPasswordClick
    )
}
