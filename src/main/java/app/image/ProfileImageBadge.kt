/*
 * Draws a clickable square avatar: a remotely loaded image clipped to a shape, with fallback text
 * laid over it while no image is shown and a red counter badge at the top-right for positive
 * counts. Many parameters are aliases whose defaults chain back to an earlier one. Whichever name
 * a caller sets is resolved once at the top, and only the resolved values feed the image, the text
 * and the badge.
 */
package app.image

import ui.theme.LocalShapes
import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.components.view.CounterBadge
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaShapes
import ui.theme.ZalroRiaTypography
import world.eve.coto.R

@Composable
fun ProfileImageBadge(
    imageUrl: String? = null,
    placeHolderText: String = "",
    contentDescription: String = placeHolderText,
    modifier: Modifier = Modifier,
    borderModifier: Modifier = Modifier,
    size: Dp = 104.dp,
    badgeCount: Int? = null,
    shape: Shape = LocalShapes.current.communityAvatarShape,
    contentScale: ContentScale = ContentScale.FillBounds,
    maxLines: Int = 2,
    textStyle: TextStyle = LocalTypography.current.subTitle2SemiBold,
    onClick: () -> Unit = {},
    // The names other screens give the same arguments.
    avatarUrl: String? = imageUrl,
    photoUrl: String? = avatarUrl,
    name: String = placeHolderText,
    textFallback: String = name,
    title: String = textFallback,
    fallbackTxt: String = title,
    firstAlphaInitial: String = fallbackTxt,
    text: String = firstAlphaInitial,
    description: String = contentDescription,
    subtitle: String = description,
    imageModifier: Modifier = borderModifier,
    imageSize: Dp = size,
) {
    // The alias chain ends at photoUrl, so it wins over avatarUrl and imageUrl: imageUrl = "a"
    // with photoUrl = "b" loads "b". A null URL becomes an empty string.
    val imageUrl = photoUrl.orEmpty()
    // text sits last in the placeholder chain, so the most specific alias passed supplies the
    // fallback text, from text down to placeHolderText.
    val placeHolderText = text
    // Kept as a plain Float because PlaceholderText takes it as padding, and it is turned back
    // into Dp for the box size.
    val size = imageSize.value
    // True means the fallback text is visible. It starts true only for an empty URL, so with a URL
    // the text stays hidden unless the load fails; onError turns it back on. The remember call has
    // no key, so a later URL change does not reset it.
    var loading by remember { mutableStateOf(imageUrl.isEmpty()) }

    // The click handler and size go on the outer box, so the whole square, badge included, reacts
    // to taps.
    Box(
        modifier = modifier.clickable(onClick = onClick).size(size.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        CloudinaryAwareImage(
            imageUrl = imageUrl,
            contentDescription = subtitle,
            imageModifier = imageModifier.clip(shape),
            placeholderRes = R.drawable.ic_profile_placeholder,
            contentScale = contentScale,
            onSuccess = { loading = false },
            onError = { loading = true },
        )

        // Drawn after the image, so the text sits on top of it in the same box.
        if (loading) {
            PlaceholderText(
                placeHolderText = placeHolderText,
                padding = size,
                lines = maxLines,
                style = textStyle,
                shape = shape,
            )
        }

        // Null, zero and negative counts draw no badge.
        if (badgeCount != null && badgeCount > 0) {
            // The badge is pinned to the top-right corner and nudged 2dp left and 4dp up, with its
            // height fixed at 20dp while its width follows the text.
            val badgeModifier =
                Modifier.height(20.dp)
                    .wrapContentWidth()
                    .align(Alignment.TopEnd)
                    .offset(x = (-2).dp, y = (-4).dp)
                    .background(LocalEveColors.current.getRedF64670(), CircleShape)
            // Counts up to 99 show as digits, so 42 shows "42", while larger counts such as 150
            // show the ninety_nine_plus string.
            CounterBadge(
                counter =
                    if (badgeCount <= 99) {
                        badgeCount.toString()
                    } else {
                        stringResource(R.string.ninety_nine_plus)
                    },
                modifier = badgeModifier,
                textModifier = Modifier.padding(horizontal = 6.dp),
                cardColor = LocalEveColors.current.getRedF64670(),
            )
        }
    }
}
