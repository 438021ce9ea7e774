/*
 * Maps one JSON entry that names a user or community by id, alias, name and type; each field is
 * null when its key is absent.
 */
package com.zalroria.coto.data.models.user

import com.google.gson.annotations.SerializedName

data class UsersAndCommunityDto(
    @SerializedName("aliasId")
    val aliasId: String?,
    @SerializedName("communityName")
    val communityName: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("userName")
    val userName: String?
)
