/*
 * Draws a 48 dp tappable mute toggle whose icon and spoken label follow isMuted. It holds no
 * state, so the icon only changes when the caller passes a new isMuted.
 */
package app.invite

import ui.theme.EveColors
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import world.eve.coto.R

/**
 * The painter default picks the mute or unmute drawable, and the tint default reads coral from the
 * current theme.
 */
@Composable
fun muteButton(isMuted: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, painter: Painter = if (isMuted==true) painterResource(R.drawable.ic_audio_mute) else painterResource(R.drawable.ic_audio_unmute), tint: Color = EveColors.defaultScheme.current.getCoralFF7A6A(), size: Dp = 24.dp) {
    // The touch target is fixed at 48 dp, while size only scales the icon inside it.
    IconButton(onClick, modifier.size(48.dp)) {
        Icon(painter, modifier = Modifier.size(size), contentDescription = "Mute button. Currently ${if (isMuted) "Muted" else "UnMuted"}", tint = tint)
    }
}
