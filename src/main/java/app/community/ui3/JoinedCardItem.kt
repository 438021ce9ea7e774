/*
 * Builds the item-content lambda for a lazy list of community cards. Given items, it returns a
 * LazyItemScope function that reads the element at the row index and renders a ProfileCard. The
 * card's JoinButtonState follows the membership subtype: the button is hidden for Joined,
 * NotJoined offers join or request-to-join, and Requested offers cancel-request. Any other State
 * draws nothing.
 */
package app.community.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.UserCommunityCardState
import com.zalroria.coto.presentation.general.models.State
import app.communities2.JoinButtonState
import app.communities2.ProfileCard

/**
 * Not composable itself; items is captured by the returned lambda, so the caller must declare no
 * more rows than items.size or items[index] throws.
 */
fun JoinedCardItem(items: List<State>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    when (val communityState = items[index]) {
        is UserCommunityCardState.Joined -> {
            // Joined cards hide the button, and position carries the real row index, unlike the
            // fixed -1 passed to ContactItem rows.
            ProfileCard(
                position = index,
                id = communityState.id,
                title = communityState.title,
                memberCount = communityState.totalMembers,
                profileImageUrl = communityState.profileImageUrl,
                type = JoinButtonState.Hidden,
                onClick = communityState.onClick
            )
        }
        is UserCommunityCardState.NotJoined -> {
            // NotJoined passes both join callbacks and leaves it to ProfileCard which one the
            // button uses.
            ProfileCard(
                position = index,
                id = communityState.id,
                title = communityState.title,
                memberCount = communityState.totalMembers,
                profileImageUrl = communityState.profileImageUrl,
                type = JoinButtonState.WithButton(
                    onJoinClick = communityState.onJoinClick,
                    onRequestToJoinClick = communityState.onRequestToJoinClick
                ),
                onClick = communityState.onClick
            )
        }
        is UserCommunityCardState.Requested -> {
            // Requested offers only cancelling the pending request.
            ProfileCard(
                position = index,
                id = communityState.id,
                title = communityState.title,
                memberCount = communityState.totalMembers,
                profileImageUrl = communityState.profileImageUrl,
                type = JoinButtonState.WithButton(
                    onCancelRequestClick = communityState.onCancelRequestClick
                ),
                onClick = communityState.onClick
            )
        }
        else -> {}
    }
}
