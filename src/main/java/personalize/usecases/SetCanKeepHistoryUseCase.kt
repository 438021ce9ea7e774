package personalize.usecases

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.user.injection.CommunityUserProvider
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Members are public because SetCanKeepHistoryInvoke reads them through this instance.
 */
class SetCanKeepHistoryUseCase @Inject constructor(
    val repository: PersonalizeUserRepositoryImpl,
    val userSource: CommunityUserProvider,
    val dispatcherProvider: CoroutineDispatcherProvider2,
){
    /**
     * Sets whether the current user's history may be kept.
     * @return [Result2] from the repository, or an error if the user ID is not found
     */
    suspend operator fun invoke(canKeepHistory: Boolean): Result2<*> =
        withContext(dispatcherProvider.io) { SetCanKeepHistoryInvoke(this@SetCanKeepHistoryUseCase, canKeepHistory)() }
}
