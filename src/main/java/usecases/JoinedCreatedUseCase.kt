package usecases

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.core.result.Result
import app.core.result.Result2
import javax.inject.Inject
import usecase2.FlowCursorUseCase

/**
 * The communities a user created or joined (the Create tab's list): the repository the paging
 * source pages them from, and the signed-in user's id, which marks the communities they own.
 */
class JoinedCreatedUseCase @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
    private val userIdUseCase: FlowCursorUseCase,
) {
    suspend fun getUserId(): Result<String> = when (val result = userIdUseCase()) {
        is Result2.Success -> Result.success(result.value)
        is Result2.Failure -> Result.failure(result.error)
    }
}
