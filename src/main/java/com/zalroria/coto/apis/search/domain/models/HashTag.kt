/*
 * Immutable value that holds a hashtag's identifier, its type string and its tag text.
 */
package com.zalroria.coto.apis.search.domain.models

data class HashTag(
    val id: String,
    val type: String,
    val tag: String
)
