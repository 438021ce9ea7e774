/*
 * Gson-mapped channel record that holds flags, display fields and a nested ChannelTypeDto parsed
 * from the channelType object.
 */
package com.zalroria.coto.data.models.community

import com.google.gson.annotations.SerializedName

/**
 * Boolean? keeps an absent isActive or isHidden as null, which callers can tell apart from an
 * explicit false.
 */
data class ChannelDto(
    @SerializedName("type") val type: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("isActive") val isActive: Boolean?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("color") val color: String?,
    @SerializedName("isHidden") val isHidden: Boolean?,
    @SerializedName("channelType") val channelType: ChannelTypeDto?,
)
