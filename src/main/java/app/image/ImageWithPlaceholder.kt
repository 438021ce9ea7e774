/*
 * Shows a circular, white-bordered image and overlays PlaceholderText on it whenever there is no
 * URL or loading fails. CloudinaryAwareImage reports the load outcome through its callbacks, which
 * flip a remembered flag that decides whether the text circle is drawn.
 */
package app.image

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * Circular image that falls back to placeholder text when the URL is empty
 * or the image fails to load.
 */
@Composable
fun ImageWithPlaceholder(
    imageUrl: String,
    placeHolderText: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    placeholderResId: Int? = null,
    padding: Float = 48f,
    borderWidth: Float = 3f,
    contentScale: ContentScale = ContentScale.Crop,
    maxLines: Int = 2,
    textStyle: TextStyle = LocalTypography.current.minionBold,
    onClick: (() -> Unit)? = null
) {


    // Starts true for an empty URL; remember has no key, so after that the flag changes only
    // through the load callbacks.
    var showNametag by remember { mutableStateOf(imageUrl.isEmpty()) }
    // Kept stable until onClick changes; with a null onClick the Box is still clickable but a tap
    // does nothing.
    val onClickAction: () -> Unit = remember(onClick) { { onClick?.invoke() } }
    Box(
        modifier = modifier.clickable(onClick = onClickAction)
    ) {
    // The padding value is the circle's diameter in dp.
    CloudinaryAwareImage(
      imageUrl =   imageUrl,
      contentDescription =   contentDescription,
      modifier =   Modifier
          .size(padding.dp)
          .clip(CircleShape)
          .border(
              borderWidth.dp,
              LocalEveColors.current.getWhite(),
              CircleShape
          ),
      placeholderResId =     placeholderResId,
      contentScale =         contentScale,
      onSuccess =            { showNametag = false },
      onError= { showNametag = true }
  )


        // Drawn after the image in the same Box, the text circle of the same padding size covers
        // it.
        if (showNametag) {
            PlaceholderText(
                placeHolderText= placeHolderText,
                padding= padding,
                lines= maxLines,
                style= textStyle,
                shape= CircleShape,
                borderWidth= borderWidth.dp,
            )

        }
    }
}
