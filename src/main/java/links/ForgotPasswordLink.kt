package links

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.ui.components.LinkText
import ui.theme.LocalEveColors
import world.eve.coto.R

/** The "forgot password" link of the email screens. */
@Composable
fun ForgotPasswordLink(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.forgot_password),
    color: Color = LocalEveColors.current.accent,
    onClick: () -> Unit,
    enabled: Boolean = true,
) = LinkText(text = text, onClick = onClick, modifier = modifier, color = color, enabled = enabled)
