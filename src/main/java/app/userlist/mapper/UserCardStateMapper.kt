/*
 * Picks and fills one user-list card state for a user from its connection status. Connected users
 * get a card built here, while pending, not-connected, owner and requested users go through
 * CardStateFactory. Every card except the owner's is then given the caller's mutual-friends
 * display flag, and any other status yields the empty card.
 */
package app.userlist.mapper

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.isPrivate

object UserCardStateMapper {
    fun toCardState(
        response: User,
        model: CardStateFactory,
        isMyProfile: Boolean,
        onConnect: (String, String, Int) -> Unit,
        onItemClick: (String) -> Unit,
        onDisconnect: (String, String, Int) -> Unit,
        onWithdraw: (String, String, Int) -> Unit,
        onAccept: (String, String, Int) -> Unit,
        onReject: (String, String, Int) -> Unit,
        displayMutualFriendCount: Boolean?
    ): UserListCardState {
        val user = response
        // A null flag becomes false, so null gives displayMutualFriendsCount = false on every card
        // that takes it.
        val displayMutualFriendsCount = displayMutualFriendCount ?: false

        return when (user.connectionStatus) {

            ConnectionType.CONNECTED -> {
                // This gives the same text as CardStateFactory's private joinedText: a relative
                // time of "2 days ago" gives "Joined 2 days ago", and null gives an empty string.
                val joinedText = app.util.ContentUtils.getRelativeTimeAgo(user.joinedDate)
                    ?.let { "Joined $it" }
                    ?: ""

                UserListCardState.JoinedConnected(
                    id = user.id,
                    name = user.userName,
                    description = user.description,
                    aliasId = user.aliasId,
                    isMyProfile = isMyProfile,
                    mutualFriendsCount = user.mutualFriendsCount,
                    displayMutualFriendsCount = displayMutualFriendsCount,
                    isPrivateProfile = user.privacy.isPrivate(),
                    imageUrl = user.avatarUrl,
                    onClick = onItemClick,
                    role = user.role.value,
                    joinedDateTime = joinedText,
                    onDisconnectClick = onDisconnect
                )

            }



            ConnectionType.PENDING -> {
                // Pending maps to the received-request card with accept and reject, and isLoading
                // is passed as false. copy then adds the caller's profile flag, because toReceived
                // does not set it.
                model.toReceived(user, onItemClick, false, onAccept, onReject)
                    .copy(isMyProfile = isMyProfile, displayMutualFriendsCount = displayMutualFriendsCount)
            }

            ConnectionType.NOT_CONNECTED -> {
                // toConnect already takes isMyProfile, so only the display flag is copied in.
                model.toConnect(user, isMyProfile, false, onItemClick, onConnect)
                    .copy(displayMutualFriendsCount = displayMutualFriendsCount)
            }

            // Owner cards have no action and no mutual friends count.
            ConnectionType.OWNER -> {
                model.toOwner(user, onItemClick)
            }

            // A requested connection becomes a sent-request card that can be withdrawn.
            ConnectionType.REQUESTED -> {
                model.toSent(user, false, onItemClick, onWithdraw)
                    .copy(isMyProfile = isMyProfile, displayMutualFriendsCount = displayMutualFriendsCount)
            }

            else -> {
                // Any other connection status gives the empty card, which carries no callbacks.
                UserListCardState.Empty
            }
        }
    }
}
