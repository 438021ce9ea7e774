/*
 * Holds one notification entry as Gson parses it from JSON. Each key is bound through the aliased
 * SerializedName annotation, and the payload nests a further DTO.
 */
package com.zalroria.coto.apis.inappnotification.data.network.models

import com.google.gson.annotations.SerializedName as FieldName

data class InAppNotificationItemDto(
    @field:FieldName("createdTimeInUtc")
    val createdTimeInUtc: String?,
    @field:FieldName("id")
    val id: Int?,
    @field:FieldName("isActive")
    val isActive: Boolean?,
    @field:FieldName("isLikedByLoggedInUser")
    val isLikedByLoggedInUser: Boolean?,
    @field:FieldName("isTapped")
    val isTapped: Boolean?,
    @field:FieldName("payload")
    val payload: NotificationPayloadDto?,
    @field:FieldName("typeId")
    val typeId: Int?,
    @field:FieldName("typeName")
    val typeName: String?,
    @field:FieldName("userId")
    val userId: String?
)
