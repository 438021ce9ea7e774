/*
 * Sets a user's two name parts on the IO dispatcher. It first resolves the user ID from
 * CommunityUserProvider, then hands that ID to SetUserNameRepositoryImpl. If no ID is found, it
 * returns a Result.Failure with an ErrorState.CallError and never calls the repository.
 */
package username.usecase

import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import app.core.result.Result2
import app.user.injection.CommunityUserProvider
import com.zalroria.coto.domain.errors.ErrorState
import javax.inject.Inject
import kotlinx.coroutines.withContext
import user.username.repository.SetUserNameRepositoryImpl

class SetUserNameUseCase @Inject constructor(
    private val userNameRepository: SetUserNameRepositoryImpl,
    private val userIdRepository: CommunityUserProvider,
    private val dispatcherProvider: CoroutineDispatcherProvider
) {

    /**
     * names.first and names.second go to the repository in that order, after the user ID.
     */
    suspend operator fun invoke(names: Pair<String, String>) : Result<Any> {
        return withContext(dispatcherProvider.io) {
            when (val result = userIdRepository.invoke()) {
                is Result2.Success -> {
                    val userID = result.value
                    userNameRepository.setUserName(userID, names.first, names.second)
                }
                is Result2.Failure -> {
                    // The provider's own failure details are dropped, and callers see only this
                    // fixed message.
                    val errMsg = ErrorState.CallError(Throwable("UserId not found"))
                    Result.Failure(errMsg)
                }
            }
        }
    }

}
