package app.profile

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

internal object BackButtonIcons {
    /**
     * Same body as ProfileIcons.backButton; a change to one should be mirrored in the other.
     */
    val backButton: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_icon_back_low_visiblity),
            stringResource(R.string.profile_back_btn),
            tint = Color.Unspecified
        )
    }
}
