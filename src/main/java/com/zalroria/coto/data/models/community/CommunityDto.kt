package com.zalroria.coto.data.models.community

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.data.models.category.SubCategoryDto
import com.zalroria.coto.data.models.user.UserDto
import g00.b_2

/**
 * Every field but subCategories is nullable with no default, so each must be passed and
 * null-checked; subCategories defaults to an empty list. availabilityDto and joiningTypeDto differ
 * from their annotation strings. Nothing here keeps mutualFriendsCount equal to the mutualFriends
 * size.
 */
data class CommunityDto(
    @b_2("communityAvailability")
    val availabilityDto: CommunityAvailabilityDto?,
    @b_2("avatar")
    val avatar: String?,
    @b_2("category")
    val category: CategoryDto?,
    @b_2("communityRules")
    val communityRules: String?,
    @b_2("communityUrl")
    val communityUrl: String?,
    @b_2("joiningType")
    val joiningTypeDto: JoiningTypeDto?,
    @b_2("coverImage")
    val coverImage: String?,
    @b_2("createdBy")
    val createdBy: UserDto?,
    @b_2("id")
    val id: String?,
    @b_2("isActive")
    val isActive: Boolean?,
    @b_2("kols")
    val kols: List<UserDto>?,
    @b_2("memberCount")
    val memberCount: Int?,
    @b_2("mutualFriends")
    val mutualFriends: List<UserDto>?,
    @b_2("mutualFriendsCount")
    val mutualFriendsCount: Int?,
    @b_2("unreadPostsCount")
    val unreadPostsCount: Int?,
    @b_2("participationStatus")
    val participationStatus: String?,
    @b_2("subCategories")
    val subCategories: List<SubCategoryDto> = emptyList(),
    @b_2("subTitle")
    val subTitle: String?,
    @b_2("title")
    val title: String?,
    @b_2("type")
    val type: String?,
    @b_2("channels")
    val channels: List<ChannelDto>?,
)
