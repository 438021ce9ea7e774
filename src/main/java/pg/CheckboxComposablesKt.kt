/*
 * Draws a round checkbox as an icon button whose icon and tint follow the checked flag. It keeps
 * no state of its own: a click reports the negated flag, and the caller must pass the new value
 * back before the icon changes. Checkbox only forwards its arguments to CircleCheckbox.
 */
package pg

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import world.eve.coto.R
import ui.theme.LocalEveColors

@Composable
fun Checkbox(
    isCurrentlyChecked: Boolean,
    contentDescription: String,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    CircleCheckbox(
        checked = isCurrentlyChecked, contentDescription = contentDescription,
        modifier = modifier,
        onCheckedChange = onCheckedChange
    )
}

@Composable
fun CircleCheckbox(
    checked: Boolean,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    val iconRes = if (checked) R.drawable.ic_checkbox_circle_filled else R.drawable.ic_checkbox_circle_outline

    // A checked box uses the theme's accent colour, and an unchecked box uses a light gray from
    // the same palette.
    val tintColor =
        if (checked) LocalEveColors.current.accent else LocalEveColors.current.getGrayEAEAEA()

    IconButton(
        onClick = { onCheckedChange(!checked) },
        modifier = modifier,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = tintColor
        )
    }
}
