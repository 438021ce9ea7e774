/*
 * API category holding an id, name, playlist string and its groups, decoded from snake_case keys
 * by the generated adapter.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "playlist")
    val playlist: String,
    @Json(name = "groups")
    val groups: List<Group>
)
