/*
 * Builds a fixed-height header row with an optional back icon button and a title, both vertically
 * centred. Its colours and type come from the theme composition locals.
 */
package ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/** A screen's header: its title, with a back arrow before it when showBackButton is true. */
@Composable
fun HeaderView(
    title: String,
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
    onBackClick: () -> Unit = {},
) {
    // The fixed 56 dp height and centre alignment keep the arrow and the title on one line,
    // whether or not the arrow is drawn.
    Row(modifier = modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        // When this is false the title starts at the row's edge, still inset by its own 16 dp
        // padding.
        if (showBackButton) {
            IconButton(onClick = onBackClick) {
                // With contentDescription null, accessibility services read no label for this
                // icon.
                Icon(painterResource(R.drawable.ic_icon_back), contentDescription = null)
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = LocalTypography.current.h5SemiBold,
            color = LocalEveColors.current.textPrimary,
        )
    }
}
