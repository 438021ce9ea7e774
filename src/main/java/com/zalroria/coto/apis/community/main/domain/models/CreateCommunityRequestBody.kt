/*
 * Gives the body of a community-creation request, with each property mapped to its JSON key by a
 * Gson SerializedName annotation on the backing field. The first six properties default to empty
 * strings or an empty list, and the last five are nullable with null defaults.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor, and
 * callers may pass only the fields they need by name.
 */
data class CreateCommunityRequestBody(
    @field:SerializedName("categoryId")
    val categoryId: String = "",
    @field:SerializedName("communityAvailibilityId")
    val communityAvailibilityId: String = "",
    @field:SerializedName("communityJoiningId")
    val communityJoiningId: String = "",
    @field:SerializedName("subCategoryIds")
    val subCategoryIds: List<String> = emptyList(),
    @field:SerializedName("subTitle")
    val subTitle: String = "",
    @field:SerializedName("title")
    val title: String = "",
    // The older create call's fields (app/community/network/CreateCommunityContinuation.kt); left
    // null, they are not sent.
    @field:SerializedName("coverImage")
    val coverImage: String? = null,
    @field:SerializedName("kind")
    val kind: String? = null,
    @field:SerializedName("tags")
    val tags: List<String>? = null,
    @field:SerializedName("description")
    val description: String? = null,
    @field:SerializedName("name")
    val name: String? = null
)
