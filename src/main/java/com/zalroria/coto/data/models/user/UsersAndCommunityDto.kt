package com.zalroria.coto.data.models.user

import g00.b_2

/**
 * Every field is nullable; callers must handle absent id, type or names.
 */
data class UsersAndCommunityDto(
    @b_2("aliasId")
    val aliasId: String?,
    @b_2("communityName")
    val communityName: String?,
    @b_2("id")
    val id: String?,
    @b_2("type")
    val type: String?,
    @b_2("userName")
    val userName: String?
)
