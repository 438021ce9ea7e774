package personalize.usecases

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.user.injection.CommunityUserProvider
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Members are public so SetInterestListInvoke can read repository and userSource through this
 * instance.
 */
class SetInterestListUseCase @Inject constructor(
    val repository: PersonalizeUserRepositoryImpl,
    val userSource: CommunityUserProvider,
    val dispatcherProvider: CoroutineDispatcherProvider2,
) {
    /**
     * Sets the current user's interest list.
     * @param request [AddInterestRequestParam] object
     * @return [Result2] from the repository, or an error if the user ID is not found
     */
    suspend operator fun invoke(request: AddInterestRequestParam): Result2<*> =
        withContext(dispatcherProvider.io) { SetInterestListInvoke(this@SetInterestListUseCase, request)() }
}
