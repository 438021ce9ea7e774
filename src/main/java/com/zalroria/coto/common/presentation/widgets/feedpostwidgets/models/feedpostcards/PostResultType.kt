/*
 * Maps a result source string to its type case-insensitively, so "Search" gives SEARCH, and any
 * unrecognised input falls back to UNKNOWN.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards

enum class PostResultType(val value : String) {
    SEARCH("search"),
    FEED("feed"),
    UNKNOWN("");

    companion object {
        fun from(value: String): PostResultType {
            return values().firstOrNull { it.value == value.lowercase() } ?: UNKNOWN
        }
    }
}
