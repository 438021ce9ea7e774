/*
 * Holds a community's profile, membership and channel data as an immutable, Serializable value.
 * Its helpers compare the creator's id with a given user id. updateCommunityOwnerType returns a
 * copy whose ownerType reflects that comparison and leaves the original unchanged.
 */
package com.zalroria.coto.domain.models.community

import com.zalroria.coto.domain.models.OwnerType
import com.zalroria.coto.domain.models.category.Category
import com.zalroria.coto.domain.models.category.SubCategory
import com.zalroria.coto.domain.models.user.User
import java.io.Serializable

data class Community(
    val id: String,
    val title: String,
    val subTitle: String,
    val type: String?,
    val availability: Availability,
    val avatar: String,
    val category: Category?,
    val communityRules: String,
    val communityUrl: String,
    val joiningType: JoiningType?,
    val coverImage: String,
    val createdBy: User,
    val isActive: Boolean,
    val kols: List<User>,
    val memberCount: Int,
    val mutualFriends: List<User>,
    val mutualFriendsCount: Int,
    val unreadPostsCount: Int,
    val participationStatus: ParticipationStatus,
    val subCategories: List<SubCategory>,
    val channels: List<Channel>,
    val ownerType: OwnerType = OwnerType.UNKNOWN,
): Serializable {
    fun isOwnedBy(userId: String): Boolean = this.createdBy.id == userId
    /**
     * Returns null when joiningType is absent.
     */
    fun joinKind(): JoiningTypeKind? = joiningType?.kind ?: null

    /**
     * Only the creator's id yields COMMUNITY_OWNER, and any other id yields MEMBER, so the
     * returned copy never keeps the UNKNOWN default.
     */
    fun updateCommunityOwnerType(userId: String): Community {
        return this.copy(ownerType = if (this.createdBy.id == userId) OwnerType.COMMUNITY_OWNER else OwnerType.MEMBER)
    }
}
