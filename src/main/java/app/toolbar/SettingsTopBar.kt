/*
 * Draws the settings screens' 56dp top bar as a row: a back icon button when asked for, then the
 * title.
 */
package app.toolbar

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

/** The settings screens' top bar: a back arrow (when showBackIcon) and the title. */
@Composable
fun SettingsTopBar(
    modifier: Modifier = Modifier,
    title: String,
    showBackIcon: Boolean = true,
    onBackClick: () -> Unit = {},
) {
    Row(modifier = modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        // Without the back button the title moves to the row's start, keeping only its own 16dp
        // side padding.
        if (showBackIcon) {
            IconButton(onClick = onBackClick) {
                // The icon has a null content description, so it carries no label of its own for
                // screen readers.
                Icon(painterResource(R.drawable.ic_icon_back), contentDescription = null)
            }
        }
        Text(title, modifier = Modifier.padding(horizontal = 16.dp), style = LocalTypography.current.h5SemiBold,
            color = LocalEveColors.current.textPrimary)
    }
}
