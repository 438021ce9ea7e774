/*
 * Fetches the current user's keepHistory flag, which may itself be null. On the IO dispatcher it
 * gets a string from CommunityUserProvider, looks the user up through SearchUseCase, and returns
 * the flag inside Result2.
 */
package personalize.usecases

import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2
import app.user.injection.SearchUseCase
import app.user.injection.CommunityUserProvider
import com.zalroria.coto.domain.errors.ErrorState
import javax.inject.Inject
import kotlinx.coroutines.withContext

class GetUserHistoryUseCase @Inject constructor(
    userInfoUseCase: CommunityUserProvider,
    private val historySettingRepository: SearchUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : usecase2.UseCase<Result2<Boolean?>> {

    private val userInfoSource = userInfoUseCase

    override suspend fun invoke(): Result2<Boolean?> =
        withContext(dispatcherProvider.io) {
            // A failed provider call falls back to an empty string rather than ending early, so
            // the lookup below always runs.
            val email = when (val response = userInfoSource.invoke()) {
                is Result2.Success -> response.value
                is Result2.Failure -> ""
            }
            // Any lookup failure is replaced by ErrorState.Undefined, so the original error is not
            // passed on to the caller.
            when (val user = historySettingRepository(email)) {
                is Result2.Success -> Result2.Success(user.value.keepHistory)
                is Result2.Failure -> Result2.failure(ErrorState.Undefined)
            }
        }
}
