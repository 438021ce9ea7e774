package app.community.coroutines

import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.domain.models.community.Community
import kotlinx.coroutines.CoroutineScope

/**
 * The block that the community edit screen runs on the repository's io dispatcher: sends the new
 * title and description (PATCH api/communities/{id}). continuation is the decompiled call's slot
 * and is unused.
 */
class UpdateCommunityTitleAndDescriptionTask(
    private val repository: CommunityNetworkRepositoryImpl,
    private val communityId: String,
    private val params: UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Result2<Community?> {
    override suspend fun invoke(scope: CoroutineScope): Result2<Community?> =
        repository.updateCommunityDetails(communityId, params)
}
