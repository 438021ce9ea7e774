package auth.emaillogin.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import links.ForgotPasswordLink
import ui.theme.LocalEveColors
import world.eve.coto.R

/**
 * Displays the "Forgot Password" link.
 */
fun ForgotPasswordLinkContent(
    onForgotPasswordClick: () -> Unit   // Callback for link click
): @Composable AnimatedVisibilityScope.() -> Unit = {
    ForgotPasswordLink(
        modifier = Modifier.wrapContentWidth(Alignment.Start),
        text = stringResource(id = R.string.forgot_password),
        color = LocalEveColors.current.accent,
        onClick = onForgotPasswordClick
    )
}
