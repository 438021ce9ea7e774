/*
 * Gson maps one named row into this class: its id, type, position and render template, the
 * UserDataDto entries in data, plus size counts and a hasMore flag, all nullable.
 */
package com.zalroria.coto.data.models.user

import com.google.gson.annotations.SerializedName

data class UserResponseDto(
    @SerializedName("data")
    val data: List<UserDataDto>?,
    @SerializedName("hasMore")
    val hasMore: Boolean?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("position")
    val position: Int?,
    @SerializedName("renderTemplate")
    val renderTemplate: String?,
    @SerializedName("rowName")
    val rowName: String?,
    @SerializedName("totalSize")
    val totalSize: Int?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("widgetDisplaySize")
    val widgetDisplaySize: Int?
)
