package app.userlist.mapper

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.isPrivate

import app.ui.model.JoinActionResolver
import app.util.ContentUtils

import javax.inject.Inject

/**
 * The builders sit in the companion object, so callers use them without an injected instance.
 */
class CardStateFactory @Inject constructor() {

    companion object {

        /**
         * An empty userName or description falls back to contactName. A blank one is kept, because
         * ifEmpty only checks for zero length. isSelectable, isPrivate and isChecked are always
         * false. Checked changes go to the ignoring handler, while the caller's onCheckedChange
         * becomes the click listener.
         */
        fun toCheckable(
            user: User,
            onCheckedChange: (String) -> Unit
        ): UserListCardState.Checkable {
            return UserListCardState.Checkable(
                userID = user.id,
                baseName = user.userName.ifEmpty { user.contactName },
                description = user.description.ifEmpty { user.contactName },
                aliasId = user.aliasId,
                isSelectable = false,
                isPrivate = false,
                mutualFriendsCount = user.mutualFriendsCount,
                isChecked = false,
                avatarUrl = user.avatarUrl,
                onCheckedChange = IgnoreStringHandler.instance,
                role = user.role.value,
                joinStateHandler = when (user.participationStatus?.value) {
                    // Statuses are compared by their value. A null participationStatus, or a value
                    // not listed here, gives IdleResolver.
                    ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
                    ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
                    ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
                    else -> JoinActionResolver.IdleResolver
                },
                isTextVisible = false,
                onClickListener = onCheckedChange
            )
        }


        /**
         * A null isChecked counts as unchecked. joinedTime is an empty string when no relative
         * time comes back.
         */
        fun toConnect(
            user: User,
            isSelectable: Boolean,
            isChecked: Boolean?,
            onCheckedChange: (String) -> Unit,
            onConnectClick: (String, String, Boolean) -> Unit
        ): UserListCardState.Connect {
            // Privacy comes from user.privacy here, unlike the checkable card, which always sets
            // it to false.
            return UserListCardState.Connect(
                userId = user.id,
                baseName = user.userName,
                role = user.role.value,
                description = user.description,
                aliasId = user.aliasId,
                isSelectable = isSelectable,
                mutualFriendsCount = user.mutualFriendsCount,
                isChecked = isChecked ?: false,
                imageUrl = user.avatarUrl,
                joinedTime = ContentUtils.getRelativeTimeAgo(user.joinedDate)
                    ?.let { "Joined $it" }
                    ?: "",
                onCheckedChange = onCheckedChange,
                isPrivate = user.privacy.isPrivate(),
                onConnectClick = onConnectClick
            )
        }

        /**
         * The owner card has no checked or selectable state. onCheckedChange is still passed
         * through.
         */
        fun toOwner(
            user: User,
            onCheckedChange: (String) -> Unit
        ): UserListCardState.Owner {
            return UserListCardState.Owner(
                userId = user.id,
                baseName = user.userName,
                role = user.role.value,
                aliasId = user.aliasId,
                description = user.description,
                imageUrl = user.avatarUrl,
                isPrivate = user.privacy.isPrivate(),
                onCheckedChange = onCheckedChange,
                joinedTime = ContentUtils.getRelativeTimeAgo(user.joinedDate)
                    ?.let { "Joined $it" }
                    ?: ""
            )
        }



        /**
         * The received card has no isSelectable field. A null isChecked counts as unchecked.
         */
        fun toReceived(
            user: User,
            onCheckedChange: (String) -> Unit,
            isChecked: Boolean?,
            onAccept: (String, String, Boolean) -> Unit,
            onDecline: (String, String, Boolean) -> Unit
        ): UserListCardState.Received {
            return UserListCardState.Received(
                userId = user.id,
                baseName = user.userName,
                role = user.role.value,
                description = user.description,
                aliasId = user.aliasId,
                isChecked = isChecked ?: false,
                mutualFriendsCount = user.mutualFriendsCount,
                imageUrl = user.avatarUrl,
                onCheckedChange = onCheckedChange,
                joinedTime = ContentUtils.getRelativeTimeAgo(user.joinedDate)
                    ?.let { "Joined $it" }
                    ?: "",
                onAccept = onAccept,
                onDecline = onDecline,
                isPrivate = user.privacy.isPrivate()
            )
        }



        /**
         * The sent card has no isSelectable field. A null isChecked counts as unchecked, and
         * joinedTime falls back to an empty string.
         */
        fun toSent(
            user: User,
            isChecked: Boolean?,
            onCheckedChange: (String) -> Unit,
            onSentClick: (String, String, Boolean) -> Unit
        ): UserListCardState.Sent {
            return UserListCardState.Sent(
                userId = user.id,
                baseName = user.userName,
                role = user.role.value,
                description = user.description,
                aliasId = user.aliasId,
                isChecked = isChecked ?: false,
                mutualFriendsCount = user.mutualFriendsCount,
                imageUrl = user.avatarUrl,
                isPrivate = user.privacy.isPrivate(),
                onCheckedChange = onCheckedChange,
                joinedTime = ContentUtils.getRelativeTimeAgo(user.joinedDate)
                    ?.let { "Joined $it" }
                    ?: "",
                onSentClick = onSentClick
            )
        }
    }
}
