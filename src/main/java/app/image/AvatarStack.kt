/*
 * Draws up to three avatars as overlapping circles by stacking ImageWithPlaceholder calls inside
 * one Box, each shifted right by a multiple of overlap so later entries are drawn over earlier
 * ones. The size value becomes each circle's diameter in dp.
 */
package app.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.immutable.ImmutableList
import world.eve.coto.R

/**
 * Up to three overlapping avatars; each pair is (image URL, placeholder text).
 */
@Composable
fun AvatarStack(
    avatarList: ImmutableList<Pair<String, String>>,
    size: Float,
    overlap: Float,
    borderWidth: Float,
    modifier: Modifier = Modifier
) {
    // Entries past the third are dropped, and an empty list draws nothing.
    val shown = avatarList.results.take(3)


    Box(
        modifier = modifier.wrapContentSize(Alignment.CenterStart)
    ) {
        shown.forEachIndexed { index, avatar ->
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(
                        ( 0 + index * overlap).dp
                    )
            ) {
                ImageWithPlaceholder(
                    imageUrl =  avatar.first,
                    placeHolderText=  avatar.second,
                    contentDescription =  stringResource(R.string.profile_image),
                    padding=    size,
                    borderWidth=    borderWidth
            )
            }
        }
    }
}
