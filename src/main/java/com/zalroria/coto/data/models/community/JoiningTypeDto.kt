/*
 * Holds a community's joining-type record, which Gson reads from JSON into five nullable strings.
 */
package com.zalroria.coto.data.models.community

import com.google.gson.annotations.SerializedName

/**
 * Its joiningType key repeats the key that CommunityDto maps to this object.
 */
data class JoiningTypeDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("joiningType")
    val joiningType: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?
)
