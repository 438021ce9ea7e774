package app.userlist.mapper

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.isPrivate

import app.util.ContentUtils

/**
 * Chooses the card variant from the user's connection status. Every variant except Empty gets its
 * fields from the same User.
 */
object UserCardStateMapper {
    fun toCardState(
        user: User,
        userListToUiStateMapper: CardStateFactory,
        isSelectable: Boolean,
        onConnectClick: (String, String, Boolean) -> Unit,
        onCheckedChange: (String) -> Unit,
        onJoinedClick: (String, Int, Boolean) -> Unit,
        onSentClick: (String, String, Boolean) -> Unit,
        onReceivedAccept: (String, String, Boolean) -> Unit,
        onReceivedDecline: (String, String, Boolean) -> Unit,
        isChecked: Boolean?
    ): UserListCardState {

        // Any status other than the five handled below maps to Empty, a card with no user data.
        return when (user.connectionStatus) {

            ConnectionType.CONNECTED -> {
                // If no relative time comes back, the label is an empty string rather than "Joined
                // " with nothing after it.
                val joinedText = ContentUtils.getRelativeTimeAgo(user.joinedDate)
                    ?.let { "Joined $it" }
                    ?: ""

                // A null isChecked counts as unchecked, the same as in the factory builders.
                UserListCardState.JoinedConnected(
                    userId = user.id,
                    baseName = user.userName,
                    description = user.description,
                    aliasId = user.aliasId,
                    isSelectable = isSelectable,
                    mutualFriendsCount = user.mutualFriendsCount,
                    isPrivate = user.privacy.isPrivate(),
                    isChecked = isChecked ?: false,
                    avatarUrl = user.avatarUrl,
                    onCheckedChange = onCheckedChange,
                    role = user.role.value,
                    joinedDateText = joinedText,
                    onJoinedClick = onJoinedClick
                )

            }



            ConnectionType.PENDING -> {
                // A pending connection becomes a received-request card that carries both the
                // accept and the decline callbacks.
                CardStateFactory.toReceived(
                    user,
                    onCheckedChange,
                    isChecked,
                    onReceivedAccept,
                    onReceivedDecline
                )
            }

            ConnectionType.NOT_CONNECTED -> {
                CardStateFactory.toConnect(
                    user,
                    isSelectable,
                    isChecked,
                    onCheckedChange,
                    onConnectClick
                )
            }

            // Owner cards take only onCheckedChange and have no selection, checked state or mutual
            // friends count.
            ConnectionType.OWNER -> {
                CardStateFactory.toOwner(user, onCheckedChange)
            }

            // A requested connection becomes a sent-request card with its own click callback.
            ConnectionType.REQUESTED -> {
                CardStateFactory.toSent(user, isChecked, onCheckedChange, onSentClick)
            }

            else -> {
                UserListCardState.Empty
            }
        }
    }
}
