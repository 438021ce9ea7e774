/*
 * Turns a flat notification record, where each notification fills only some of its string fields,
 * into a few display values. Each derived property picks the first non-empty field from its own
 * fixed priority list, falling back to a last field that may itself be empty. These values are set
 * once when the object is built. Because a data class copy goes through the constructor, copying
 * with changed fields computes them again.
 */
package com.zalroria.coto.apis.inappnotification.domain.models

data class NotificationPayload(
    val commentName: String,
    val communityId: String,
    val isLikedByLoggedInUser: Boolean,
    val postType: String,
    val postThumbnail: String,
    val communityName: String,
    val communityOwnerUserId: String,
    val communityOwnerUserName: String,
    val communityOwnerAvatarUrl: String,
    val messageToCommunityOwner: String,
    val messageToCommentOwner: String,
    val messageToReporter: String,
    val messageToJoinedUser: String,
    val messageToRequestee: String,
    val message: String,
    val genericMessage: String,
    val postName: String,
    val postId: String,
    val requesterUserId: String,
    val requestedUserId: String,
    val requesterUserName: String,
    val requestedUserName: String,
    val requesterAvtarURL: String,
    val requestedUserAvatarUrl: String,
    val requestedAliasId: String,
    val communityOwnerUserAliasId: String,
    val requestedCommunityId: String,
    val requestedCommunityName: String,
    val userId: String,
    val userAliasId: String,
    val userName: String,
    val userAvtarURL: String,
    val messageToOwner: String,
    val messageToCommunityCreator: String,
    val messageToConnetions: String,
    val postOwnerUserId: String,
    val messageToPostOwner: String,
    val referrerUserId: String,
    val referrerAliasId: String,
    val messageToReferrer: String,
    val communityAvatarUrl: String,
    val referrerName: String,
    val joinedUserId: String,
    val joinedUserName: String
) {

    // First non-empty message in priority order
    val notificationMessage = when {
        // Each check is a non-empty test, so a message of only spaces still wins. If every listed
        // field is empty, the result is messageToConnetions, which may be empty too.
        message.isNotEmpty() -> message
        messageToReporter.isNotEmpty() -> messageToReporter
        messageToCommunityOwner.isNotEmpty() -> messageToCommunityOwner
        messageToRequestee.isNotEmpty() -> messageToRequestee
        messageToOwner.isNotEmpty() -> messageToOwner
        messageToCommunityCreator.isNotEmpty() -> messageToCommunityCreator
        messageToPostOwner.isNotEmpty() -> messageToPostOwner
        genericMessage.isNotEmpty() -> genericMessage
        messageToReferrer.isNotEmpty() -> messageToReferrer
        messageToCommentOwner.isNotEmpty() -> messageToCommentOwner
        messageToJoinedUser.isNotEmpty() -> messageToJoinedUser
        else -> messageToConnetions
    }

    // The fallback happens only when communityId is exactly empty. For example, communityId ""
    // with requestedCommunityId "c9" gives "c9".
    val notificationCommunityId = if (communityId.isEmpty()) requestedCommunityId else communityId

    // This choice is made apart from the id's. So a set communityId with an empty communityName
    // yields communityId paired with requestedCommunityName.
    val notificationCommunityName = if (communityName.isEmpty()) requestedCommunityName else communityName

    // The priority here differs from notificationUserId. With both community owner and requester
    // set, the name comes from the community owner but the id comes from the requester.
    val notificationUserName = when {
        userName.isNotEmpty() -> userName
        communityOwnerUserName.isNotEmpty() -> communityOwnerUserName
        requesterUserName.isNotEmpty() -> requesterUserName
        requestedUserName.isNotEmpty() -> requestedUserName
        else -> joinedUserName
    }

    val notificationUserId = when {
        userId.isNotEmpty() -> userId
        requesterUserId.isNotEmpty() -> requesterUserId
        requestedUserId.isNotEmpty() -> requestedUserId
        communityOwnerUserId.isNotEmpty() -> communityOwnerUserId
        postOwnerUserId.isNotEmpty() -> postOwnerUserId
        referrerUserId.isNotEmpty() -> referrerUserId
        else -> joinedUserId
    }

    // Referrer, post owner and joined user have no avatar source in this list. When the first
    // three fields are empty, the result is requestedUserAvatarUrl even if it is empty.
    val avatarUrl = when {
        userAvtarURL.isNotEmpty() -> userAvtarURL
        communityOwnerAvatarUrl.isNotEmpty() -> communityOwnerAvatarUrl
        requesterAvtarURL.isNotEmpty() -> requesterAvtarURL
        else -> requestedUserAvatarUrl
    }

    // postName is used whenever it is non-empty; otherwise the result is commentName, which may
    // also be empty.
    val postAndCommentName = if (postName.isEmpty()) commentName else postName
}
