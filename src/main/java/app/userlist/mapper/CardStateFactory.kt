package app.userlist.mapper

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.isPrivate

import app.ui.model.JoinActionResolver
import app.util.ContentUtils

import javax.inject.Inject

/**
 * Builds the user-list cards from a user; the view models are given it (it is also the
 * user-list-to-UI-state mapper that the main activity's view model names).
 */
class CardStateFactory @Inject constructor() {

        /**
         * An empty userName or description falls back to contactName. A blank one is kept, because
         * ifEmpty only checks for zero length. isPrivate and checked are always false. Checked
         * changes go to the caller's onCheckedChange; a click on the card is ignored.
         */
        fun toCheckable(
            user: User,
            onCheckedChange: (Boolean) -> Unit
        ): UserListCardState.Checkable {
            return UserListCardState.Checkable(
                id = user.id,
                name = user.userName.ifEmpty { user.contactName },
                description = user.description.ifEmpty { user.contactName },
                aliasId = user.aliasId,
                isMyProfile = false,
                isPrivateProfile = false,
                mutualFriendsCount = user.mutualFriendsCount,
                checked = false,
                imageUrl = user.avatarUrl,
                onClick = IgnoreStringHandler.instance,
                role = user.role.value,
                participationState = when (user.participationStatus?.value) {
                    // Statuses are compared by their value. A null participationStatus, or a value
                    // not listed here, gives IdleResolver.
                    ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
                    ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
                    ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
                    else -> JoinActionResolver.IdleResolver
                },
                onCheckedChange = onCheckedChange
            )
        }


        /**
         * joinedDateTime is an empty string when no relative time comes back. isLoading is not
         * shown on the card.
         */
        fun toConnect(
            user: User,
            isCurrentUser: Boolean,
            isLoading: Boolean?,
            onClick: (String) -> Unit,
            onConnectClick: (String, String, Int) -> Unit
        ): UserListCardState.Connect {
            // Privacy comes from user.privacy here, unlike the checkable card, which always sets
            // it to false.
            return UserListCardState.Connect(
                id = user.id,
                name = user.userName,
                role = user.role.value,
                description = user.description,
                aliasId = user.aliasId,
                isMyProfile = isCurrentUser,
                mutualFriendsCount = user.mutualFriendsCount,
                imageUrl = user.avatarUrl,
                joinedDateTime = joinedText(user),
                onClick = onClick,
                isPrivateProfile = user.privacy.isPrivate(),
                onConnectClick = onConnectClick
            )
        }

        /**
         * The owner card has no action of its own.
         */
        fun toOwner(
            user: User,
            onClick: (String) -> Unit
        ): UserListCardState.Owner {
            return UserListCardState.Owner(
                id = user.id,
                name = user.userName,
                role = user.role.value,
                aliasId = user.aliasId,
                description = user.description,
                imageUrl = user.avatarUrl,
                isPrivateProfile = user.privacy.isPrivate(),
                onClick = onClick,
                joinedDateTime = joinedText(user)
            )
        }



        /**
         * A received request: accept and reject.
         */
        fun toReceived(
            user: User,
            onClick: (String) -> Unit,
            isLoading: Boolean?,
            onAcceptClick: (String, String, Int) -> Unit,
            onRejectClick: (String, String, Int) -> Unit
        ): UserListCardState.Received {
            return UserListCardState.Received(
                id = user.id,
                name = user.userName,
                role = user.role.value,
                description = user.description,
                aliasId = user.aliasId,
                mutualFriendsCount = user.mutualFriendsCount,
                imageUrl = user.avatarUrl,
                onClick = onClick,
                joinedDateTime = joinedText(user),
                onAcceptClick = onAcceptClick,
                onRejectClick = onRejectClick,
                isPrivateProfile = user.privacy.isPrivate()
            )
        }



        /**
         * A sent request, which can be withdrawn.
         */
        fun toSent(
            user: User,
            isLoading: Boolean?,
            onClick: (String) -> Unit,
            onWithdrawClick: (String, String, Int) -> Unit
        ): UserListCardState.Sent {
            return UserListCardState.Sent(
                id = user.id,
                name = user.userName,
                role = user.role.value,
                description = user.description,
                aliasId = user.aliasId,
                mutualFriendsCount = user.mutualFriendsCount,
                imageUrl = user.avatarUrl,
                isPrivateProfile = user.privacy.isPrivate(),
                onClick = onClick,
                joinedDateTime = joinedText(user),
                onWithdrawClick = onWithdrawClick
            )
        }

    /** "Joined <how long ago>", or an empty string when no relative time comes back. */
    private fun joinedText(user: User): String =
        ContentUtils.getRelativeTimeAgo(user.joinedDate)
            ?.let { "Joined $it" }
            ?: ""
}
