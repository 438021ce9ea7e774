/*
 * Lays out three full-width text rows for an image sheet, in the order gallery, remove, cancel,
 * each row with its own colour and callback.
 */
package imagepicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/** The choices of an image sheet: pick one from the gallery, remove the current one, or cancel. */
@Composable
fun ImageSourceOptions(
    onRemoveImage: () -> Unit,
    onChooseImage: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme colours are read once and shared by the three rows.
    val colors = LocalEveColors.current
    // The bottom padding leaves 16dp below the last row.
    Column(modifier = modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        // Each Triple holds a string resource, a colour and a callback, and forEach destructures
        // it. The list order is the order on screen. On each row, clickable comes before padding,
        // so the whole padded area is the touch target, 24dp on each side and 14dp above and
        // below.
        listOf(
            Triple(R.string.choose_from_gallery, colors.textPrimary, onChooseImage),
            Triple(R.string.remove, colors.getRedF64670(), onRemoveImage),
            Triple(R.string.cancel, colors.getGray585858(), onCancel),
        ).forEach { (label, color, action) ->
            Text(
                text = stringResource(label),
                color = color,
                style = LocalTypography.current.body1Reg,
                modifier = Modifier.fillMaxWidth().clickable(onClick = action).padding(horizontal = 24.dp, vertical = 14.dp),
            )
        }
    }
}
