/*
 * Builds a Community domain model from a CommunityDto. Nested availability, category, joining
 * type, users and subcategories go to injected mappers, while channels are built inline. Missing
 * strings become empty, missing flags false and missing counts zero, so only a null DTO yields
 * null. The participation status is parsed from a lowercase copy of the raw string, and it also
 * decides whether the unread count is kept.
 */
package community.mapping

import app.user.data.UserMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.domain.models.community.Channel
import com.zalroria.coto.domain.models.community.ChannelType
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.ParticipationStatus
import javax.inject.Inject

class CommunityMapper @Inject constructor(
    private val availabilityMapper: AvailabilityMapper,
    private val categoryMapper: CategoryMapper,
    private val joiningTypeMapper: JoiningTypeMapper,
    private val userMapper: UserMapper,
    private val channelMapper: ChannelMapper,
    private val subCategoryMapper: SubCategoryMapper,
) {

    /**
     * Lowercases the raw status before matching, so "JOINED" and "joined" both match a kind whose
     * value is "joined"; null or unmatched input gives UNKNOWN.
     */
    private fun String?.toParticipationStatus(): ParticipationStatus {
        val key = this?.lowercase()
        return ParticipationStatus.values().firstOrNull { it.value == key } ?: ParticipationStatus.UNKNOWN
    }

    /**
     * Returns null only for a null dto; otherwise every field gets a default, e.g. a null
     * memberCount becomes 0 and a null kols list becomes empty.
     */
    fun toCommunity(dto: CommunityDto?): Community? {
        if (dto == null) return null
        return Community(
            id = dto.id.orEmpty(),
            title = dto.title.orEmpty(),
            subTitle = dto.subTitle.orEmpty(),
            type = dto.type.orEmpty(),
            availability = availabilityMapper.toAvailability(dto.availabilityDto),
            avatar = dto.avatar.orEmpty(),
            category = categoryMapper.toCategory(dto.category),
            communityRules = dto.communityRules.orEmpty(),
            communityUrl = dto.communityUrl.orEmpty(),
            joiningType = joiningTypeMapper.toJoiningType(dto.joiningTypeDto),
            coverImage = dto.coverImage.orEmpty(),
            createdBy = userMapper.toUser(dto.createdBy),
            isActive = dto.isActive ?: false,
            kols = dto.kols?.map { userMapper.toUser(it) }.orEmpty(),
            memberCount = dto.memberCount ?: 0,
            mutualFriends = dto.mutualFriends?.map { userMapper.toUser(it) }.orEmpty(),
            mutualFriendsCount = dto.mutualFriendsCount ?: 0,
            // Unread posts only count for communities the user has joined
            unreadPostsCount = dto.unreadPostsCount?.let {
                // For JOINED or CREATED_JOINED the DTO count is kept; any other status, e.g.
                // UNKNOWN, turns a count of 5 into 0, and a null count is 0 either way.
                if (dto.participationStatus.toParticipationStatus() == ParticipationStatus.JOINED ||
                    dto.participationStatus.toParticipationStatus() == ParticipationStatus.CREATED_JOINED) it else 0
            } ?: 0,
            participationStatus = dto.participationStatus.toParticipationStatus(),
            subCategories = subCategoryMapper.toSubCategories(dto.subCategories),
            channels = dto.channels?.map {
                // Null channel entries are not dropped: each becomes a Channel with empty strings,
                // false flags and a ChannelType of empty strings.
                Channel(
                    type = it?.type.orEmpty(),
                    id = it?.id.orEmpty(),
                    title = it?.title.orEmpty(),
                    isActive = it?.isActive ?: false,
                    avatar = it?.avatar.orEmpty(),
                    color = it?.color.orEmpty(),
                    channelType = ChannelType(
                        type = it?.channelType?.type.orEmpty(),
                        id = it?.channelType?.id.orEmpty(),
                        displayId = it?.channelType?.displayId.orEmpty(),
                        displayName = it?.channelType?.displayName.orEmpty()
                    ),
                    isHidden = it?.isHidden ?: false
                )
            }.orEmpty()
        )
    }
}
