/*
 * Forwards a community's category and subcategory update to the injected network repository
 * through the updateCommunityDetails extension, with no checks and no dispatcher switch of its
 * own.
 */
package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.coroutines.updateCommunityDetails
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import javax.inject.Inject

/**
 * Holds only the repository; the result type is whatever updateCommunityDetails returns.
 */
class CommunityBanSource @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
) {
    /** Saves the category and subcategories of the community (PATCH api/communities/{id}). */
    suspend fun updateCommunityCategories(communityId: String, params: UpdateCommunityParams.UpdateCommunityCategoriesParams) =
        repository.updateCommunityDetails(communityId, params)
}
