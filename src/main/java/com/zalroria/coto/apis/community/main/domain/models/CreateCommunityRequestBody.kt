package com.zalroria.coto.apis.community.main.domain.models

import g00.b_2

/**
 * Every property has a default, so a no-argument constructor is generated; each annotation string
 * matches its property name exactly.
 */
data class CreateCommunityRequestBody(
    @field:b_2("categoryId")
    val categoryId: String = "",
    @field:b_2("communityAvailibilityId")
    val communityAvailibilityId: String = "",
    @field:b_2("communityJoiningId")
    val communityJoiningId: String = "",
    @field:b_2("subCategoryIds")
    val subCategoryIds: List<String> = emptyList(),
    @field:b_2("subTitle")
    val subTitle: String = "",
    @field:b_2("title")
    val title: String = ""
)
