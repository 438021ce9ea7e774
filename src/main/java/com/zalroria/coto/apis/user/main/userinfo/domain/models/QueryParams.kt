/*
 * Search and paging parameters whose defaults are an empty query, a limit of 10, and no cursor,
 * ordering or community filter.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

data class QueryParams(
    val query: String = "",
    val limit: Int = 10,
    val pageCursor: String? = null,
    val orderBy: String? = null,
    val communityId: String? = null
)
