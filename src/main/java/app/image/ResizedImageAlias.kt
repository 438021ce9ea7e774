package app.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/** CloudinaryAwareImage under the name some screens call it by (the name of its file). */
@Composable
fun ResizedImage(
    imageUrl: String = "",
    contentDescription: String = "",
    modifier: Modifier = Modifier,
    imageModifier: Modifier? = null,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = true,
    onSuccess: () -> Unit = {},
    onError: () -> Unit = {},
    imageUri: String = imageUrl,
    imagePath: String = imageUri,
    description: String = contentDescription,
    @DrawableRes placeholder: Int? = null,
) = CloudinaryAwareImage(
    imageUrl = imagePath,
    contentDescription = description,
    modifier = modifier,
    imageModifier = imageModifier,
    placeholderRes = placeholder,
    contentScale = contentScale,
    crossfade = crossfade,
    onSuccess = onSuccess,
    onError = onError,
)
