/*
 * Shows an image from a string URL through Coil, first rewriting HTTPS Cloudinary URLs to the
 * pixel width the layout allows. The composable measures its box, passes that width to
 * transformImageUrl, builds an ImageRequest from the result and shows it with AsyncImage. It can
 * draw a centred play icon on top.
 */
package app.image

import android.content.Context
import android.webkit.URLUtil
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest
import imaging.ImageUrlResizer
import world.eve.coto.R

@Composable
fun CloudinaryAwareImage(
    imageUrl: String = "",
    contentDescription: String = "",
    modifier: Modifier = Modifier,
    imageModifier: Modifier? = null,
    @DrawableRes placeholderRes: Int? = null,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = true,
    showPlayIcon: Boolean = false,
    onSuccess: () -> Unit = {},
    onError: () -> Unit = {},
    // The names other screens give the same arguments.
    url: String = imageUrl,
    imageUri: String = url,
    imagePath: String = imageUri,
    description: String = contentDescription,
    @DrawableRes placeholder: Int? = placeholderRes,
    @DrawableRes placeholderResId: Int? = placeholder,
    @DrawableRes placeHolderResId: Int? = placeholderResId,
    @DrawableRes placeHolder: Int? = placeHolderResId,
    @DrawableRes defaultImage: Int? = placeHolder,
) {
    // The alias parameters default down a chain, so imagePath holds whichever name the caller set;
    // if several are set, the one latest in the chain wins, e.g. imageUrl = "a" with imagePath =
    // "b" shows "b".
    val imageUrl = imagePath
    val contentDescription = description
    // The placeholder aliases follow the same chain rule, with defaultImage last.
    val placeholderRes = defaultImage
    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        // Width in whole pixels, e.g. a 200 dp maxWidth at density 2.0 gives 400.
        val widthPx = with(density) { maxWidth.roundToPx() }

        // Only Cloudinary images served over HTTPS are resized to the available width
        val transformedUrl = if (URLUtil.isHttpsUrl(imageUrl) && imageUrl.contains("cloudinary.net")) {
            LocalContext.transformImageUrl(imageUrl, widthPx)
        } else {
            imageUrl
        }

        ImageRequest.Builder(LocalContext.current)
            .data(transformedUrl)
            .crossfade(crossfade)
            .build()
            .run {
                // The same drawable serves as both the loading placeholder and the error image;
                // with no resource, both painters stay null.
                val placeholderPainter =
                    placeholderRes?.let { painterResource(it) }
                        ?: null
                val errorPainter =
                    placeholderRes?.let { painterResource(it) }
                        ?: null

                // When imageModifier is null, the outer modifier is applied again to the image
                // itself.
                AsyncImage(
                    model = this,
                    contentDescription = contentDescription,
                    modifier = imageModifier ?: modifier,
                    placeholder = placeholderPainter,
                    error = errorPainter,
                    onSuccess = { onSuccess.invoke() },
                    onError = { onError.invoke() },
                    contentScale = contentScale
                )
            }

        // Play icon overlay
        if (showPlayIcon) {
            // Declared after AsyncImage inside the box, so it draws above the image.
            Image(
                painter = painterResource(R.drawable.ic_play_icon),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center)
            )

        }
    }
}

// Helper function to transform Cloudinary URLs; falls back to the original URL on failure
@Composable
fun ProvidableCompositionLocal<Context>.transformImageUrl(
    imageUrl: String,
    width: Int
): String {
    // Any Throwable from the resizer is caught and the unchanged URL is returned, so the image
    // still loads without resizing.
    return try {
        ImageUrlResizer.instance.resize(width, imageUrl)

    } catch (e: Throwable) {
        imageUrl
    }
}
