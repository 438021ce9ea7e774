package com.zalroria.coto.domain.models.post

/** The kind of a post's content; value is the kind as the backend writes it ("text", "video" ...). */
enum class ContentType(val value: String) {
    TEXT("text"),
    IMAGE("image"),
    VIDEO("video"),
    AUDIO("audio"),
    NONE(""),
}
