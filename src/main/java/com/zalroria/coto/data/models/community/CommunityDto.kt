package com.zalroria.coto.data.models.community

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.data.models.category.SubCategoryDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * Every field but subCategories is nullable with no default, so each must be passed and
 * null-checked; subCategories defaults to an empty list. availabilityDto and joiningTypeDto differ
 * from their annotation strings. Nothing here keeps mutualFriendsCount equal to the mutualFriends
 * size.
 */
data class CommunityDto(
    @SerializedName("communityAvailability")
    val availabilityDto: CommunityAvailabilityDto?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("category")
    val category: CategoryDto?,
    @SerializedName("communityRules")
    val communityRules: String?,
    @SerializedName("communityUrl")
    val communityUrl: String?,
    @SerializedName("joiningType")
    val joiningTypeDto: JoiningTypeDto?,
    @SerializedName("coverImage")
    val coverImage: String?,
    @SerializedName("createdBy")
    val createdBy: UserDto?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("isActive")
    val isActive: Boolean?,
    @SerializedName("kols")
    val kols: List<UserDto>?,
    @SerializedName("memberCount")
    val memberCount: Int?,
    @SerializedName("mutualFriends")
    val mutualFriends: List<UserDto>?,
    @SerializedName("mutualFriendsCount")
    val mutualFriendsCount: Int?,
    @SerializedName("unreadPostsCount")
    val unreadPostsCount: Int?,
    @SerializedName("participationStatus")
    val participationStatus: String?,
    @SerializedName("subCategories")
    val subCategories: List<SubCategoryDto> = emptyList(),
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("channels")
    val channels: List<ChannelDto>?,
)
