/*
 * Lays out a screen as a column: a 56 dp toolbar holding a back icon button, with the given
 * content below it.
 */
package toolbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import world.eve.coto.R

/** A screen under a plain toolbar whose back button calls [onBackClick]. */
@Composable
fun ToolbarScreen(content: @Composable () -> Unit, onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier) {
        // The bar takes the theme's background colour and has no elevation, so it casts no shadow
        // onto the content.
        TopAppBar(Modifier.fillMaxWidth().height(56.dp), backgroundColor = LocalEveColors.current.background, elevation = 0.dp) {
            IconButton(onBackClick) {
                Icon(painterResource(R.drawable.ic_icon_back_low_visiblity), stringResource(R.string.profile_back_btn))
            }
        }
        // content comes after the bar in the Column, so it is placed beneath the 56 dp toolbar
        // rather than behind it.
        content()
    }
}
