/*
 * Serializable embed: a typed, titled span of text given by location and length.
 */
package com.zalroria.coto.domain.models.post

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Embed(
    val location: Int = 0,
    val length: Int = 0,
    val type: String = "",
    val title: String = "",
    val id: String = ""
) : Serializable {
    /**
     * USER and COMMUNITY both get '@'; any other type yields an empty string.
     */
    fun getMentionOrTag() = if(type == EmbedType.TAG.embedType)  "#$title"
    else if(type == EmbedType.USER.embedType)  "@$title"
    else if(type == EmbedType.COMMUNITY.embedType)  "@$title"
    else ""
}
