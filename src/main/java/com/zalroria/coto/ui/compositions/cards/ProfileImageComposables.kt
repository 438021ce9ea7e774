/*
 * Shows a 104.dp cropped avatar clipped to the community avatar shape, with a 16.dp gap and a
 * centred violet bold caption below it, in a horizontally centred column. The image and the
 * caption both call the same onClick, so a tap on either one triggers the same action.
 */
package com.zalroria.coto.ui.compositions.cards

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.ResizedImage
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun ProfileImage(
    imagePath: Uri,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // ResizedImage takes a string path, so the Uri is turned back into its string form on each
    // composition.
    val pathString = imagePath.toString()
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // clip follows size in the chain, so the avatar shape is cut from the 104.dp square.
        ResizedImage(
            imagePath = pathString,
            contentDescription = stringResource(id = R.string.cd_set_profile),
            modifier = Modifier
                .size(104.dp)
                .clip(LocalShapes.current.communityAvatarShape)
                .clickable {
                    onClick()
                },
            placeholder = R.drawable.ic_user_picture,
            contentScale = ContentScale.Crop,
            crossfade = true
        )
        Spacer(modifier = Modifier.height(16.dp))
        // wrapContentWidth keeps the caption's clickable area to the text's own width rather than
        // the column's.
        Text(text = text, modifier = Modifier
            .wrapContentWidth()
            .clickable {
                onClick()
            }, color = LocalEveColors.current.getViolet9838FD(), textAlign = TextAlign.Center,
            style = LocalTypography.current.captionBold)
    }
}
