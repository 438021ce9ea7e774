package com.zalroria.coto.domain.models.post

import androidx.annotation.Keep

/**
 * The type of an embed within a post body.
 *
 *
 * The embeds are offsets into the text.
 */
@Keep
enum class EmbedType(val embedType: String){

    /**
     * Shown with an @ prefix.
     */
    USER("user"),

    /**
     * Shown with an @ prefix.
     */
    COMMUNITY("community"),

    /**
     * Shown with a # prefix.
     */
    TAG("tag"),

    /**
     * Embed.getMentionOrTag renders an empty string for this type.
     */
    UNKNOWN("unknown")

}
