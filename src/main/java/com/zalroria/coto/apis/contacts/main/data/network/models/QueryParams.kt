/*
 * Paging inputs for list requests: ten items per page, starting from an empty cursor by default.
 */
package com.zalroria.coto.apis.contacts.main.data.network.models

data class QueryParams(
    val limit: Int = 10,
    val pageCursor: String = ""
)
