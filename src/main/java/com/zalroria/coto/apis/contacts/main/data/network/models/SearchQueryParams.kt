/*
 * Search inputs where only the query is required; cursor and ordering stay null unless given, with
 * ten results per page.
 */
package com.zalroria.coto.apis.contacts.main.data.network.models

data class SearchQueryParams(
    val limit: Int = 10,
    val pageCursor: String? = null,
    val query: String,
    val orderBy: String? = null
)
