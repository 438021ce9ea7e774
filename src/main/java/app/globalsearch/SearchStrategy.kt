/*
 * Selects which search use case GlobalSearchPagingSource calls, post search or community search,
 * each holding its own use case.
 */
package app.globalsearch

import app.community.usecase.CommunitySearchUseCase
import app.community.usecase.PostSearchUseCase

sealed interface SearchStrategy {
    data class PostSearch(
        val postSearchUseCase: PostSearchUseCase
    ) : SearchStrategy

    data class CommunitySearch(
        val communitySearchUseCase: CommunitySearchUseCase
    ) : SearchStrategy
}
