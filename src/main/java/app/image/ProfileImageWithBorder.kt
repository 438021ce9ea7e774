/*
 * Draws a circular profile picture with a gradient border and overlays fallback text, framed with
 * the same brush, until the image reports success. The loading state lives only in this composable
 * and changes once, from true to false, on the first successful load.
 */
package app.image

import ui.theme.LocalTypography
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.ZalroRiaTypography
import world.eve.coto.R

@Composable
fun showWithBorder(
    imageUrl: String,
    placeHolderText: String,
    borderGradientBrush: Brush,
    modifier: Modifier = Modifier,
    badgeCount: Int? = null,
    size: Float = 120f,
    borderWidth: Float = 4f,
    contentScale: ContentScale = ContentScale.Crop,
    onClick: (() -> Unit)? = null
) {
    // Starts true for every URL and has no error callback, so the fallback text stays over the
    // image until a load succeeds.
    var loading by remember { mutableStateOf(true) }
    val shape = CircleShape

    // The box is clickable even when onClick is null, and a tap then does nothing.
    Box(
        modifier = modifier.clickable { onClick?.invoke() },
        contentAlignment = Alignment.TopStart,
    ) {
        // The size, circular clip and border are applied to the image itself, so the defaults of
        // 120 and 4 give a 120dp circle with a 4dp gradient ring.
        CloudinaryAwareImage(
            imageUrl = imageUrl,
            contentDescription = stringResource(R.string.profile_image),
            modifier =
                Modifier.size(size.dp)
                    .clip(shape)
                    .border(
                        width = borderWidth.dp,
                        brush = borderGradientBrush,
                        shape = shape,
                    ),
            // drawable shown by the image while it has nothing to display
            placeholder = null,
            contentScale = contentScale,
            onSuccess = { loading = false },
        )

        // The text repeats the circle and gradient border so that the fallback looks like the
        // framed image it replaces.
        if (loading) {
            PlaceholderText(
                placeHolderText = placeHolderText,
                padding = size,
                borderWidth = borderWidth.dp,
                brush = borderGradientBrush,
                shape = shape,
                lines = 2,
                style = LocalTypography.current.subTitle2SemiBold,
            )
        }
    }
}
