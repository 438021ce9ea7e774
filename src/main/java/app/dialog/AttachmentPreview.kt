package app.dialog

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import h2.t0_2

/**
 * Draws the drawable tinted with t0_2.h, under a fixed "Attachment" description.
 */
@Composable
fun AttachmentPreview(@DrawableRes iconResId : Int){
    Icon(
        painter = painterResource(id = iconResId),
        contentDescription = "Attachment",
        tint = t0_2.h
    )
}
