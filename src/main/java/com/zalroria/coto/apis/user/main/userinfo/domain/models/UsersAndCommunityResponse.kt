/*
 * Pairs a user's name and identifiers with a community name.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

data class UsersAndCommunityResponse(
    val aliasId: String,
    val communityName: String,
    val id: String,
    val type: String,
    val userName: String
)
