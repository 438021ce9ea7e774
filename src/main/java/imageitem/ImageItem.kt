/*
 * Defines the profile card item as a sealed type and draws it. renderImageItem branches on the
 * item's subtype, and WithIcon, the one subtype, becomes a clickable row of an icon, a small gap
 * and a label.
 */
package imageitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** An item of the profile card: a label with its icon. */
sealed class ImageItemData {
    /**
     * iconRes is a drawable resource id, read by painterResource when the item is drawn.
     */
    data class WithIcon(val text: String, val iconRes: Int) : ImageItemData()
}

/** Draws the item as a clickable row, the icon before the label. */
@Composable
fun renderImageItem(data: ImageItemData, onClick: () -> Unit) {
    // The when covers every subtype of the sealed class, so a new subtype needs its own branch
    // here before it can be drawn.
    when (data) {
        is ImageItemData.WithIcon -> Row(Modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description because the label next to it carries the
            // meaning, and it shares the label's grey tint.
            Icon(painterResource(data.iconRes), contentDescription = null, modifier = Modifier.size(20.dp), tint = LocalEveColors.current.getGray585858())
            Spacer(Modifier.width(4.dp))
            Text(data.text, color = LocalEveColors.current.getGray585858(), style = LocalTypography.current.buttonSemiBold)
        }
    }
}
