package app.communities2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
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
import com.zalroria.coto.ui.compositions.cards.ProfileImage
import world.eve.coto.R
import com.zalroria.coto.ui.compositions.cards.AvatarSize

@Composable
fun CommunityRowContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    imageUrl: String,
    name: String,
    onClick: (String) -> Unit,
    id: String,
    memberCount: Int
) {
    // Read before reset so the check at the end can tell whether this pass changed the helpers.
    val previousHelpersHashCode = scope.helpersHashCode
    // Clears the refs from the previous composition so createRefs hands out fresh references in
    // the same order on every pass.
    scope.reset()
    val (image, content) = scope.createRefs()
    with(scope) {
        Column(modifier = Modifier.constrainAs(image, AvatarConstraints)) {
            ProfileImage(
                imageUrl = imageUrl,
                name = name,
                contentDescription = name,
                modifier = Modifier.size(AvatarSize).clip(MaterialTheme.shapes.l),
                size = AvatarSize,
                shape = MaterialTheme.shapes.l,
                contentScale = ContentScale.Crop,
                textStyle = MaterialTheme.typography.q,
                onClick = { onClick(id) }
            )
        }
        // Keyed on image, so the constraint block is reused across recompositions while that
        // reference stays the same.
        Column(modifier = Modifier.constrainAs(content, remember(image) { ContentConstraints(image) })) {
            Row {
                // The only weighted child, so it takes the whole row width and ellipsizes on a
                // single line.
                Text(
                    text = name,
                    modifier = Modifier.weight(0.9f),
                    color = MaterialTheme.colorScheme.l(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.o
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Zero gives an empty string instead of a count, and one uses the singular
                // resource. For example, 5 gives "5 " followed by the postfix string.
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
                    color = MaterialTheme.colorScheme.i(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.C
                )
            }
        }
    }
    // Helpers added or removed during this pass require a new measurement
    if (scope.helpersHashCode != previousHelpersHashCode) {
        onHelpersChanged()
    }
}
