package personalize.usecases

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.domain.errors.ErrorState
import kotlinx.coroutines.withContext

class SetInterestListInvoke(private val useCase: SetInterestListUseCase, private val request: AddInterestRequestParam) {
    /**
     * Sets the current user's interest list.
     *
     * @return [Result2] from the repository, or an error if the user ID is not found.
     */
    suspend operator fun invoke(): Result2<*> {
        // A failed user lookup returns a CallError before the request is sent, so the repository
        // always receives a resolved ID; the original failure is dropped.
        val userId = when (val result = useCase.userSource()) {
            is Result2.Success -> result.value
            is Result2.Failure -> return Result2.failure<Nothing>(
                ErrorState.CallError(
                    Throwable("UserId not found")
                )
            )
        }

        // dispatcherProvider here comes from the repository, not the use case.
        return useCase.repository.run {
            withContext(dispatcherProvider.io) {
                addInterestsContinuation(id = userId, request = request)
            }
        }
    }
}
