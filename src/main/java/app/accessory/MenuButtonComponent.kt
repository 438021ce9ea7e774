/*
 * Draws a tappable menu icon in a 24dp box with 4dp inner padding. By default it shows a dot
 * drawable with a gray tint from EveColors.defaultScheme, and it uses the menu string as its
 * content description.
 */
package app.accessory

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.EveColors
import world.eve.coto.R

@Composable
fun MenuButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = R.drawable.ic_community_member_dot,
    tint: Color = EveColors.defaultScheme.current.getGray828282(),
    onClick: () -> Unit,
) {
    // Padding comes before clickable, so the tap area and the drawn glyph both cover the inner
    // 16dp rather than the full 24dp.
    Icon(
        painterResource(icon),
        stringResource(R.string.menu),
        modifier = modifier
            .size(24.dp)
            .padding(4.dp)
            .clickable(onClick = onClick),
        tint = tint,
    )
}
