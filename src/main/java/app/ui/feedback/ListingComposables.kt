/*
 * Draws a compact clickable tile: an optional icon and/or a line of large text, with a small
 * caption below, all tinted one colour. ListingRow turns a ListingItemState into a call to
 * ListingItemCard. It fills exactly one of the card's two optional slots and leaves the other
 * null. Colours and text styles are read from the LocalEveColors and LocalTypography composition
 * locals at composition time.
 */
package app.ui.feedback

import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.EveColors
import ui.theme.ZalroRiaTypography

object ListingComposables {

    @Composable
    fun ListingRow(
        title: String,
        listingItemState: ListingItemState,
        textColor: Color = LocalEveColors.current.getGray828282(),
        onClick: () -> Unit = {},
    ) {
        // The image branch passes resourceId as imageResId and the text branch passes
        // textToDisplay as text, so a card built through this row shows the icon or the text but
        // never both.
        when (listingItemState) {
            is ListingItemState.ListingItemWithImage -> ListingItemCard(
                title = title,
                imageResId = listingItemState.resourceId,
                color = textColor,
                onClick = onClick
            )
            is ListingItemState.ListingItemWithText -> ListingItemCard(
                title = title,
                text = listingItemState.textToDisplay,
                color = textColor,
                onClick = onClick
            )
        }
    }

    /**
     * Both slots are independent and nullable. With both null only the spacer and caption are
     * drawn. With both set, the icon sits above the text. The whole column, not just the caption,
     * receives the click.
     */
    @Composable
    fun ListingItemCard(
        title: String,
        @DrawableRes imageResId: Int? = null,
        text: String? = null,
        color: Color = LocalEveColors.current.getGray828282(),
        onClick: () -> Unit = {},
    ) {
        Column(
            modifier = Modifier.clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon is centred in a fixed 28 dp box and tinted with the same colour as the text
            // and caption.
            if (imageResId != null) {
                Box(
                    modifier = Modifier.size(28.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(id = imageResId),
                        contentDescription = null,
                        tint = color,
                    )
                }
            }
            if (text != null)
                Text(
                    text = text,
                    color = color,
                    style = LocalTypography.current.h6SemiBold,
                )

            // This 4 dp gap is drawn whether or not an icon or text is present, so the caption
            // always starts at least 4 dp below the top of the tile.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = title,
                color = color,
                style = LocalTypography.current.caption,
            )
        }
    }
}
