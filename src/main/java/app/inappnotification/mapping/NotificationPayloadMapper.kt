/*
 * Builds a domain NotificationPayload from a network payload that may be null, so no field is left
 * null. Each value falls back through orEmpty(), except the like flag, which defaults to false.
 * The mapper keeps no state, so calls are independent and one instance can be reused.
 */
package app.inappnotification.mapping

import com.zalroria.coto.apis.inappnotification.data.network.models.NotificationPayloadDto
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationPayload
import javax.inject.Inject

class NotificationPayloadMapper

/**
 * With no constructor parameters, the injector can create it without other bindings.
 */
@Inject
constructor() {

	// A null dto and a dto whose fields are all null give the same result, because
	// dto?.isLikedByLoggedInUser == true is false for null as well as for false. Each field copies
	// across under its own name, except communityAvatarUrl, which reads the DTO's communityIcon.
	// Named arguments such as requesterAvtarURL and messageToConnetions must match the model's
	// property names exactly.
	fun toNotificationPayload(dto: NotificationPayloadDto?): NotificationPayload = NotificationPayload(
		commentName = dto?.commentName.orEmpty(),
		communityId = dto?.communityId.orEmpty(),
		isLikedByLoggedInUser = dto?.isLikedByLoggedInUser == true,
		postType = dto?.postType.orEmpty(),
		postThumbnail = dto?.postThumbnail.orEmpty(),
		communityName = dto?.communityName.orEmpty(),
		communityOwnerUserId = dto?.communityOwnerUserId.orEmpty(),
		communityOwnerUserName = dto?.communityOwnerUserName.orEmpty(),
		communityOwnerAvatarUrl = dto?.communityOwnerAvatarUrl.orEmpty(),
		messageToCommunityOwner = dto?.messageToCommunityOwner.orEmpty(),
		messageToCommentOwner = dto?.messageToCommentOwner.orEmpty(),
		messageToReporter = dto?.messageToReporter.orEmpty(),
		messageToJoinedUser = dto?.messageToJoinedUser.orEmpty(),
		messageToRequestee = dto?.messageToRequestee.orEmpty(),
		message = dto?.message.orEmpty(),
		genericMessage = dto?.genericMessage.orEmpty(),
		postName = dto?.postName.orEmpty(),
		requesterAvtarURL = dto?.requesterAvtarURL.orEmpty(),
		postId = dto?.postId.orEmpty(),
		requesterUserId = dto?.requesterUserId.orEmpty(),
		requestedUserId = dto?.requestedUserId.orEmpty(),
		requesterUserName = dto?.requesterUserName.orEmpty(),
		requestedUserName = dto?.requestedUserName.orEmpty(),
		requestedUserAvatarUrl = dto?.requestedUserAvatarUrl.orEmpty(),
		requestedAliasId = dto?.requestedAliasId.orEmpty(),
		communityOwnerUserAliasId = dto?.communityOwnerUserAliasId.orEmpty(),
		requestedCommunityId = dto?.requestedCommunityId.orEmpty(),
		requestedCommunityName = dto?.requestedCommunityName.orEmpty(),
		userId = dto?.userId.orEmpty(),
		userAliasId = dto?.userAliasId.orEmpty(),
		userName = dto?.userName.orEmpty(),
		userAvtarURL = dto?.userAvtarURL.orEmpty(),
		messageToOwner = dto?.messageToOwner.orEmpty(),
		messageToCommunityCreator = dto?.messageToCommunityCreator.orEmpty(),
		messageToConnetions = dto?.messageToConnetions.orEmpty(),
		postOwnerUserId = dto?.postOwnerUserId.orEmpty(),
		messageToPostOwner = dto?.messageToPostOwner.orEmpty(),
		referrerUserId = dto?.referrerUserId.orEmpty(),
		referrerAliasId = dto?.referrerAliasId.orEmpty(),
		messageToReferrer = dto?.messageToReferrer.orEmpty(),
		communityAvatarUrl = dto?.communityIcon.orEmpty(),
		referrerName = dto?.referrerName.orEmpty(),
		joinedUserId = dto?.joinedUserId.orEmpty(),
		joinedUserName = dto?.joinedUserName.orEmpty()
	)

}
