/*
 * Request body with two ids, either of which may be null.
 */
package com.zalroria.coto.apis.community.main.data.network.models

data class UpdateCommunityProfileSettingsRequestBody(
    val communityAvailibilityId: String?,
    val communityJoiningId: String?
)
