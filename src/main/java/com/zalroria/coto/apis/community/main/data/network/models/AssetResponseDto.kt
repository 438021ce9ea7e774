/*
 * Holds one media asset parsed from JSON by Gson, with each property bound to its key through
 * @SerializedName.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the response leaves that property null.
 */
data class AssetResponseDto (
    @SerializedName("type")
    val type:String?,
    @SerializedName("mediaId")
    val mediaId:String?,
    @SerializedName("originalUrl")
    val originalUrl:String?,
    @SerializedName("url")
    val url:String?,
    @SerializedName("width")
    val width:Int?,
    @SerializedName("height")
    val height:Int?,
    @SerializedName("duration")
    val duration:Int?
)
