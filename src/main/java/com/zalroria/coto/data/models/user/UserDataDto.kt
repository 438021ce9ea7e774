/*
 * One item in the data list of UserResponseDto, pairing an id and type with an optional user.
 */
package com.zalroria.coto.data.models.user

import com.google.gson.annotations.SerializedName

data class UserDataDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("user")
    val user: UserDto?
)
