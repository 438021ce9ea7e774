package personalize.usecases

import app.core.result.Result2
import com.zalroria.coto.domain.errors.ErrorState
import kotlinx.coroutines.withContext

class SetCanKeepHistoryInvoke(private val useCase: SetCanKeepHistoryUseCase, private val canKeepHistory: Boolean) {
    /**
     * Sets whether the current user's history may be kept.
     *
     * @return [Result2] from the repository, or an error if the user ID is not found.
     */
    suspend operator fun invoke(): Result2<*> {
        // A failed user lookup returns early with a CallError, so the repository is never called
        // without an ID; the original failure is not passed on.
        val userId = when (val result = useCase.userSource()) {
            is Result2.Success -> result.value
            is Result2.Failure -> return Result2.failure<Nothing>(
                ErrorState.CallError(
                    Throwable("UserId not found")
                )
            )
        }

        // Inside run, dispatcherProvider resolves against the repository.
        return useCase.repository.run {
            withContext(dispatcherProvider.io) {
                addCanKeepHistoryContinuation(id = userId, canKeepHistory = canKeepHistory)
            }
        }
    }
}
