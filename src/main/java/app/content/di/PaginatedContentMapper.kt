/*
 * Builds a PaginatedContentResponse from the DTO. Categories and members go to their injected list
 * mappers. Communities go to the CommunityMapper reached through CommunityMapping. Paging fields
 * are copied directly.
 */
package app.content.di

import category.mapper.CategoryListMapper
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.data.models.PaginatedContentListDto
import app.user.data.UserListMapper2
import javax.inject.Inject

/**
 * Maps a paginated content list DTO to its domain response; absent values become empty or zero.
 */
class PaginatedContentMapper @Inject constructor(
    val categoryMapper: CategoryListMapper,
    val communityMapping: CommunityMapping,
    val memberMapper: UserListMapper2
) {

    /**
     * Arguments are positional, so their order must match PaginatedContentResponse's constructor.
     * Community DTOs that toCommunity maps to null are dropped: three DTOs with one null result
     * give two communities. A null list gives an empty one.
     */
    fun toPaginatedContentResponse(
        param: PaginatedContentListDto
    ): PaginatedContentResponse =
        PaginatedContentResponse(
            categoryMapper.toCategories(param.categories),
            param.communities
                ?.mapNotNull { dto -> communityMapping.communityMapper.toCommunity(dto) }
                .orEmpty(),
            param.communityId.orEmpty(),
            memberMapper.toUsers(param.members),
            param.type.orEmpty(),
            param.totalPageCount ?: 0,
            param.currentPage ?: 0,
            param.prevPage ?: 0,
            param.nextPage ?: 0,
            param.previousPageCursor.orEmpty(),
            param.nextPageCursor.orEmpty(),
            param.totalCreatedCount ?: 0,
            param.totalJoinedCount ?: 0
        )
}
