package app.profile

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

/**
 * Each property is built once when the object is first accessed and then shared by every caller.
 */
internal object ProfileIcons {
    /**
     * Same body as BackButtonIcons.backButton; edits must be kept in step by hand.
     */
    val backButton: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_icon_back_low_visiblity),
            stringResource(R.string.profile_back_btn),
            tint = Color.Unspecified
        )
    }

    /**
     * The three icons differ only in drawable and string resource; the untinted icon is shared.
     */
    val editCoverIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_edit_icon),
            stringResource(R.string.edit_cover_page),
            tint = Color.Unspecified
        )
    }

    val userMenuIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_horizontal_menu),
            stringResource(R.string.user_menu_options),
            tint = Color.Unspecified
        )
    }
}
