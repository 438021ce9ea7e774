package app.invite

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** One clickable row of a list of actions, showing the item's title as the item places and colours it. */
@Composable
fun ListItem(
    item: ShareItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    hideArrow: Boolean = false,
) {
    val (title, arrangement, color) = when (item) {
        is ShareItem.TextItem -> Triple(item.title, item.titleAlign, item.titleColor)
        is ShareItem.StyledTextItem -> Triple(item.title, item.titleAlign, item.titleColor)
        is ShareItem.Text -> Triple(item.title, item.horizontalArrangement, item.contentColorDefault ?: LocalEveColors.current.textPrimary)
        is ShareItem.IconText -> Triple(item.title, item.horizontalArrangement, LocalEveColors.current.textPrimary)
        is ShareItem.ShareQrCode -> Triple(item.title, Arrangement.Start, LocalEveColors.current.textPrimary)
        is ShareItem.IconShareQrCode -> Triple(item.title, Arrangement.Start, LocalEveColors.current.textPrimary)
        is ShareItem.LinkQrCode -> Triple(item.title, Arrangement.Start, LocalEveColors.current.textPrimary)
        is ShareItem.Icon -> Triple(item.title, Arrangement.Center, LocalEveColors.current.textPrimary)
    }
    Row(modifier = modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), horizontalArrangement = arrangement) {
        Text(title, color = color, style = LocalTypography.current.body1Bold)
        if (!hideArrow) Text(" >", color = color, style = LocalTypography.current.body1Bold)
    }
}
