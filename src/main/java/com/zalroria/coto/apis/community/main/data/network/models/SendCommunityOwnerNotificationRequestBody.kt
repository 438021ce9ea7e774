/*
 * Request body naming a community and the user ids to notify; both fields have defaults.
 */
package com.zalroria.coto.apis.community.main.data.network.models

data class SendCommunityOwnerNotificationRequestBody(
    val communityId: String = "",
    val userIds: List<String> = emptyList()
)
