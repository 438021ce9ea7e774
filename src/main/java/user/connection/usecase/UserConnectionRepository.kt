package user.connection.usecase

import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import com.zalroria.coto.domain.models.likesofpost.LikesOfPostQueryParams
import javax.inject.Inject
import kotlinx.coroutines.withContext
import app.core.result.Result2
import app.user.repository.UserPersonalizationRepositoryImpl

class UserConnectionRepository @Inject constructor(
    private val repository: UserPersonalizationRepositoryImpl
) {
    /**
     * Sends a connection request to every user who liked the post (connect all), on the
     * repository's io dispatcher.
     */
    suspend operator fun invoke(params: LikesOfPostQueryParams): Result2<UserConnectionResponse> =
        withContext(repository.dispatcherProvider.io) {
            repository.addBulkConnectionRequest(params.communityId, params.postId)
        }
}
