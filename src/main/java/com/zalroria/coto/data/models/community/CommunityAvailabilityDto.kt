/*
 * Gson-mapped availability record that pairs an availability string with a title and description.
 */
package com.zalroria.coto.data.models.community

import com.google.gson.annotations.SerializedName

/**
 * No field is required, so any key absent from the JSON comes through as null.
 */
data class CommunityAvailabilityDto(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("availability") val availability: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
)
