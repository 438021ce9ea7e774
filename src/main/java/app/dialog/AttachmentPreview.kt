package app.dialog

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.graphics.Color

/**
 * Draws the drawable left untinted, under a fixed "Attachment" description.
 */
@Composable
fun AttachmentPreview(@DrawableRes iconResId : Int){
    Icon(
        painter = painterResource(id = iconResId),
        contentDescription = "Attachment",
        tint = Color.Unspecified
    )
}
