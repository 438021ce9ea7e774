/*
 * Gson-mapped channel type descriptor, parsed from the object nested under ChannelDto.channelType.
 */
package com.zalroria.coto.data.models.community

import com.google.gson.annotations.SerializedName

data class ChannelTypeDto(
    @SerializedName("type") val type: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("displayId") val displayId: String?,
    @SerializedName("displayName") val displayName: String?,
)
