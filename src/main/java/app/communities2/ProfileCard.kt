/*
 * Renders a community card as a flat, full-width, clickable Surface in the theme's card shape and
 * gray color. ProfileCard picks the variant from the JoinButtonState. Hidden shows only the row
 * content. WithButton unpacks its three join callbacks and passes them, with the list position, to
 * the action variant. Both variants remember a click lambda keyed on onClick and id, so tapping
 * the surface reports the card id.
 */
package app.communities2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import ui.theme.LocalEveColors
import ui.theme.LocalShapes

internal val CardRadius = 58.dp

@Composable
internal fun ProfileCard(
    position: Int,
    id: String,
    title: String,
    memberCount: Int,
    profileImageUrl: String,
    type: JoinButtonState,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Hidden drops position because the plain body takes none; in the WithButton branch type is
    // smart-cast, so its callbacks can be read.
    when (type) {
        is JoinButtonState.Hidden -> ProfileCardBody(
            id = id,
            title = title,
            memberCount = memberCount,
            profileImageUrl = profileImageUrl,
            onClick = onClick,
            modifier = modifier,
        )
        is JoinButtonState.WithButton -> ProfileCardWithActions(
            position = position,
            id = id,
            title = title,
            memberCount = memberCount,
            profileImageUrl = profileImageUrl,
            onClick = onClick,
            modifier = modifier,
            onJoinClick = type.onJoinClick,
            onRequestToJoinClick = type.onRequestToJoinClick,
            onCancelRequestClick = type.onCancelRequestClick,
        )
    }
}

@Composable
internal fun ProfileCardBody(
    id: String,
    title: String,
    memberCount: Int,
    profileImageUrl: String,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keying remember on onClick and id keeps the same click lambda across recompositions until
    // either of them changes.
    Surface(
        modifier = modifier.fillMaxWidth().clickable(onClick = remember(onClick, id) { { onClick(id) } }),
        shape = LocalShapes.current.cardShape,
        color = LocalEveColors.current.getGrayF5F5F5(),
        elevation = 0.dp,
    ) {
        // Fills the surface width and wraps its height, with an 8 dp inset at the top and bottom.
        ConstraintLayout(
            modifier = Modifier.padding(vertical = 8.dp).fillMaxWidth().wrapContentHeight(),
        ) {
            // The row gets onClick and id as well, alongside the surface's own click handler.
            CommunityRowContent(
                imageUrl = profileImageUrl,
                name = title,
                onClick = onClick,
                id = id,
                memberCount = memberCount,
            )
        }
    }
}

/**
 * The three join callbacks default to null and are forwarded unchanged.
 */
@Composable
internal fun ProfileCardWithActions(
    position: Int,
    id: String,
    title: String,
    memberCount: Int,
    profileImageUrl: String,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    onJoinClick: ((Int, String) -> Unit)? = null,
    onRequestToJoinClick: ((Int, String) -> Unit)? = null,
    onCancelRequestClick: ((Int, String) -> Unit)? = null,
) {
    // Unlike ProfileCardBody, the caller's modifier goes through both fillMaxWidth and wrapContentHeight before
    // clickable is applied.
    Surface(
        modifier = modifier.fillMaxWidth().wrapContentHeight()
            .clickable(onClick = remember(onClick, id) { { onClick(id) } }),
        shape = LocalShapes.current.cardShape,
        color = LocalEveColors.current.getGrayF5F5F5(),
        elevation = 0.dp,
    ) {
        // fillMaxWidth(1.0f) fills the full width before the 8 dp vertical padding is applied.
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth(1.0f).padding(vertical = 8.dp).wrapContentHeight(),
        ) {
            // Arguments are renamed on the way: the image URL goes in as title, the card title as
            // subtitle, onClick as onRequestSelect and position as requestCode.
            CommunityJoinActions(
                title = profileImageUrl,
                subtitle = title,
                onRequestSelect = onClick,
                communityId = id,
                onJoinClick = onJoinClick,
                onRequestToJoinClick = onRequestToJoinClick,
                onCancelRequestClick = onCancelRequestClick,
                memberCount = memberCount,
                requestCode = position,
            )
        }
    }
}
