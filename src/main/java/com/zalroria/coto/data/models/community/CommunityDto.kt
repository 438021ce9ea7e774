package com.zalroria.coto.data.models.community

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.data.models.category.SubCategoryDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * Every field but subCategories is nullable and defaults to null, so each must be
 * null-checked; subCategories defaults to an empty list. availabilityDto and joiningTypeDto differ
 * from their annotation strings. Nothing here keeps mutualFriendsCount equal to the mutualFriends
 * size.
 */
data class CommunityDto(
    @SerializedName("communityAvailability")
    val availabilityDto: CommunityAvailabilityDto? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("category")
    val category: CategoryDto? = null,
    @SerializedName("communityRules")
    val communityRules: String? = null,
    @SerializedName("communityUrl")
    val communityUrl: String? = null,
    @SerializedName("joiningType")
    val joiningTypeDto: JoiningTypeDto? = null,
    @SerializedName("coverImage")
    val coverImage: String? = null,
    @SerializedName("createdBy")
    val createdBy: UserDto? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("isActive")
    val isActive: Boolean? = null,
    @SerializedName("kols")
    val kols: List<UserDto>? = null,
    @SerializedName("memberCount")
    val memberCount: Int? = null,
    @SerializedName("mutualFriends")
    val mutualFriends: List<UserDto>? = null,
    @SerializedName("mutualFriendsCount")
    val mutualFriendsCount: Int? = null,
    @SerializedName("unreadPostsCount")
    val unreadPostsCount: Int? = null,
    @SerializedName("participationStatus")
    val participationStatus: String? = null,
    @SerializedName("subCategories")
    val subCategories: List<SubCategoryDto> = emptyList(),
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("channels")
    val channels: List<ChannelDto>? = null,
)
