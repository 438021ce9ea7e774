/*
 * Bundles three community id strings, each with a default value so callers may omit any of them.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class UpdateCommunityRequestParam(
    val communityId: String = "",
    val communityAvailibilityId: String = "",
    val communityJoiningId: String = "",
)
