/*
 * Bundles search and paging inputs, and every field has a default, so callers set only what
 * differs.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class QueryParams(
    val query: String = "",
    val pageId: String = "",
    val limit: Int = 10,
    val pageCursor: String? = null,
    val implicitCategory: String? = null,
    val communityId: String? = null,
)
