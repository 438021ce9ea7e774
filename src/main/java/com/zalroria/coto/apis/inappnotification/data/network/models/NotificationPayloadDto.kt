/*
 * Describes a notification payload's JSON shape so Gson can read it into one flat object of
 * optional text fields, plus one like flag. A given payload sets only the keys it contains. Each
 * property reads from its primary key or from any listed alternate key, so keys that differ in
 * case or wording fill the same field: "id", "communityID" and "CommunityId" all set communityId,
 * and "avatarUrl" sets userAvtarURL. Gson writes only the primary names when serializing. Keys
 * that match no property are skipped.
 */
package com.zalroria.coto.apis.inappnotification.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * The class has no no-argument constructor, so Gson builds instances without running this Kotlin
 * constructor. Kotlin's null checks therefore never run. Any absent key leaves its field at the
 * JVM default. That is null for every String and false for isLikedByLoggedInUser. A JSON null for
 * that primitive Boolean is not written, so it also stays false. When one object carries several
 * names for the same field, each is read in order and the last one wins. For example,
 * {"id":"7","communityId":"9"} yields communityId "9", and {"communityId":"9","id":"7"} yields
 * "7". The property referrerName is filled from the key "referrerUserName", not from a key
 * matching its own name.
 */
data class NotificationPayloadDto(

    @SerializedName(value = "commentName", alternate = ["CommentName"])
    val commentName: String?,
    @SerializedName(value = "communityId", alternate = ["CommunityId", "id", "communityID"])
    val communityId: String?,
    @SerializedName(value = "communityName", alternate = ["CommunityName", "name"])
    val communityName: String?,
    @SerializedName(value = "communityOwnerUserId", alternate = ["CommunityOwnerUserId"])
    val communityOwnerUserId: String?,
    @SerializedName(value = "communityOwnerUserName")
    val communityOwnerUserName: String?,
    @SerializedName(value = "communityOwnerAvatarUrl")
    val communityOwnerAvatarUrl: String?,
    @SerializedName(value = "messageToCommunityOwner", alternate = ["MessageToCommunityOwner"])
    val messageToCommunityOwner: String?,
    @SerializedName(value = "genericMessage", alternate = ["GenericMessage"])
    val genericMessage: String?,
    @SerializedName(value = "messageToRequestee", alternate = ["MessageToRequestee"])
    val messageToRequestee: String?,
    @SerializedName(value = "messageToReporter", alternate = ["MessageToReporter"])
    val messageToReporter: String?,
    @SerializedName(value = "messageToJoinedUser")
    val messageToJoinedUser: String?,
    @SerializedName(value = "message", alternate = ["Message"])
    val message: String?,
    @SerializedName(value = "postName", alternate = ["PostName", "postTitle"])
    val postName: String?,
    @SerializedName(value = "postId")
    val postId: String?,
    @SerializedName(value = "requesterUserId", alternate = ["RequesterUserId"])
    val requesterUserId: String?,
    @SerializedName(value = "requestedUserId", alternate = ["RequestedUserId"])
    val requestedUserId: String?,
    @SerializedName(value = "requesterAvtarURL", alternate = ["RequesterAvtarURL"])
    val requesterAvtarURL: String?,
    @SerializedName(value = "requesterUserName", alternate = ["RequesterUserName"])
    val requesterUserName: String?,
    @SerializedName(value = "requestedUserName", alternate = ["RequestedUserName"])
    val requestedUserName: String?,
    @SerializedName(value = "requestedUserAvatarUrl", alternate = ["RequestedUserAvatarUrl"])
    val requestedUserAvatarUrl: String?,
    @SerializedName(value = "requestedCommunityId", alternate = ["RequestedCommunityId"])
    val requestedCommunityId: String?,
    @SerializedName(value = "requestedCommunityName", alternate = ["RequestedCommunityName"])
    val requestedCommunityName: String?,
    @SerializedName(value = "requestedAliasId", alternate = ["RequestedAliasId"])
    val requestedAliasId: String?,
    @SerializedName(value = "communityOwnerUserAliasId")
    val communityOwnerUserAliasId: String?,
    @SerializedName(value = "userId", alternate = ["UserId", "userID"])
    val userId: String?,
    @SerializedName(value = "userAliasId", alternate = ["UserAliasId"])
    val userAliasId: String?,
    @SerializedName(value = "userName", alternate = ["Username", "username"])
    val userName: String?,
    @SerializedName(value = "userAvtarURL", alternate = ["UserAvtarURL", "avatarUrl", "userAvatarUrl"])
    val userAvtarURL: String?,
    @SerializedName(value = "messageToOwner", alternate = ["MessageToOwner"])
    val messageToOwner: String?,
    @SerializedName(value = "messageToCommunityCreator", alternate = ["MessageToCommunityCreator"])
    val messageToCommunityCreator: String?,
    @SerializedName(value = "messageToConnetions")
    val messageToConnetions: String?,
    @SerializedName(value = "postOwnerUserId", alternate = ["PostOwnerUserId"])
    val postOwnerUserId: String?,
    @SerializedName(value = "messageToPostOwner", alternate = ["MessageToPostOwner"])
    val messageToPostOwner: String?,
    @SerializedName(value = "referrerUserId")
    val referrerUserId: String?,
    @SerializedName(value = "referrerAliasId")
    val referrerAliasId: String?,
    @SerializedName(value = "messageToReferrer")
    val messageToReferrer: String?,
    @SerializedName(value = "messageToCommentOwner")
    val messageToCommentOwner: String?,
    @SerializedName(value = "communityIcon")
    val communityIcon: String?,
    @SerializedName(value = "referrerUserName")
    val referrerName: String?,
    @SerializedName(value = "joinedUserId")
    val joinedUserId: String?,
    @SerializedName(value = "joinedUserName")
    val joinedUserName: String?,
    @SerializedName(value = "isLikedByLoggedInUser")
    val isLikedByLoggedInUser: Boolean,
    @SerializedName(value = "postType")
    val postType: String?,
    @SerializedName(value = "postThumbnail")
    val postThumbnail: String?
)
