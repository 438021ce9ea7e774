package com.zalroria.coto.apis.community.main.data.network.models

import g00.b_2

/**
 * All fields are nullable, so check width, height and duration before use.
 */
data class AssetResponseDto (
    @b_2("type")
    val type:String?,
    @b_2("mediaId")
    val mediaId:String?,
    @b_2("originalUrl")
    val originalUrl:String?,
    @b_2("url")
    val url:String?,
    @b_2("width")
    val width:Int?,
    @b_2("height")
    val height:Int?,
    @b_2("duration")
    val duration:Int?
)
