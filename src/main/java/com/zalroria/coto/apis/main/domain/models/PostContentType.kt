package com.zalroria.coto.apis.main.domain.models

/** A kind of post content; value is its name in the config's allowedTypes. */
enum class PostContentType(val value: String) {
    TEXT("TEXT"),
    IMAGE("IMAGE"),
    VIDEO("VIDEO"),
    AUDIO("AUDIO"),
    UNKNOWN("UNKNOWN"),
}
