/*
 * Lays out one community row inside a ConstraintLayout. It places a clickable circular avatar in
 * one constrained column, and the community name above a member-count caption in a second.
 * Clicking the avatar passes the row's id to onClick, and the text is display-only. It must be
 * called from a ConstraintLayoutScope, because it creates its own two references there.
 */
package app.communities2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.image.ProfileImageBadge as ProfileImage
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R
import com.zalroria.coto.ui.compositions.cards.AvatarSize

@Composable
fun ConstraintLayoutScope.CommunityRowContent(
    imageUrl: String,
    name: String,
    onClick: (String) -> Unit,
    id: String,
    memberCount: Int
) {
    // image anchors the avatar column, and content anchors the text column, whose constraints are
    // built from image.
    val (image, content) = createRefs()
    run {
        Column(modifier = Modifier.constrainAs(image, AvatarConstraints)) {
            ProfileImage(
                imageUrl = imageUrl,
                name = name,
                contentDescription = name,
                modifier = Modifier.size(AvatarSize).clip(LocalShapes.current.circularCorner),
                size = AvatarSize,
                shape = LocalShapes.current.circularCorner,
                contentScale = ContentScale.Crop,
                textStyle = LocalTypography.current.h6SemiBold,
                onClick = { onClick(id) }
            )
        }
        // remember keyed on image keeps one constraint object across recompositions and rebuilds
        // it only when the image reference changes.
        Column(modifier = Modifier.constrainAs(content, remember(image) { RowConstraints(image) })) {
            Row {
                Text(
                    text = name,
                    modifier = Modifier.weight(0.9f),
                    color = LocalEveColors.current.textPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTypography.current.subTitle1SemiBold
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 0 gives an empty caption, 1 gives the singular string, and 12 gives "12 "
                // followed by the postfix string; negative counts also take that last branch.
                val text3 = if (memberCount == 0) {
                    ""
                } else {
                    if (memberCount == 1) {
                        stringResource(R.string.communities_one_member)
                    } else {
                        "$memberCount " + stringResource(R.string.communities_members_postfix)
                    }
                }
                Text(
                    text = text3,
                    color = LocalEveColors.current.getGray585858(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalTypography.current.caption
                )
            }
        }
    }
}
