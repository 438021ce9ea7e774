/*
 * Holds one community rule parsed by Gson: a type tag, an id and its text.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.google.gson.annotations.SerializedName

class CommunityRulesDto (
    @SerializedName("type")
    val type:String?,
    @SerializedName("id")
    val id:String?,
    @SerializedName("content")
    val content:String?
)
