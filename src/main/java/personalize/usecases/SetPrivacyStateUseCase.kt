package personalize.usecases

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.user.injection.CommunityUserProvider
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Members are public so SetPrivacyStateInvoke can reach them through this instance.
 */
class SetPrivacyStateUseCase @Inject constructor(
    val repository: PersonalizeUserRepositoryImpl,
    val userSource: CommunityUserProvider,
    val dispatcherProvider: CoroutineDispatcherProvider2,
){
    /**
     * Sets the current user's privacy state.
     * @return [Result2] from the repository, or an error if the user ID is not found
     */
    suspend operator fun invoke(privacyState: Int): Result2<*> =
        withContext(dispatcherProvider.io) { SetPrivacyStateInvoke(this@SetPrivacyStateUseCase, privacyState)() }
}
