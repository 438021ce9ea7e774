/*
 * Wraps one nullable count read from the JSON count key.
 */
package com.zalroria.coto.apis.inappnotification.data.network.models

import com.google.gson.annotations.SerializedName as FieldName

data class UnreadCountDto(
    @field:FieldName("count")
    val count: Int?
)
