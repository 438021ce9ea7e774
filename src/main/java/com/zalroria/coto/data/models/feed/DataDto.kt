/*
 * Gson model of one feed item's payload, joining nested algo, category, community, CTA, user and
 * post objects with flat fields such as name, icon and follower count. Every property is nullable,
 * so readers must null-check each part. The JSON key user maps to the property userConnectionDto.
 */
package com.zalroria.coto.data.models.feed

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.data.models.post.PostDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName as JsonName

data class DataDto(
    @JsonName("algo")
    val algoDto: AlgoDto?,
    @JsonName("category")
    val categoryDto: CategoryDto?,
    @JsonName("community")
    val communityDto: CommunityDto?,
    @JsonName("cta")
    val ctaDto: CTADto?,
    @JsonName("user")
    val userConnectionDto: UserDto?,
    @JsonName("description")
    val description: String?,
    @JsonName("icon")
    val icon: String?,
    @JsonName("id")
    val id: String?,
    @JsonName("is_verified")
    val isVerified: Boolean?,
    @JsonName("name")
    val name: String?,
    @JsonName("totalFollowers")
    val totalFollowers: Int?,
    @JsonName("type")
    val type: String?,
    @JsonName("post")
    val postDto: PostDto?
)
