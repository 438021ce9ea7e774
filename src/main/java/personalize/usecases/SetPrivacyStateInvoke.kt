package personalize.usecases

import app.core.result.Result2
import com.zalroria.coto.domain.errors.ErrorState
import kotlinx.coroutines.withContext

class SetPrivacyStateInvoke(private val useCase: SetPrivacyStateUseCase, private val privacyState: Int) {
    /**
     * Sets the current user's privacy state.
     *
     * @return [Result2] from the repository, or an error if the user ID is not found.
     */
    suspend operator fun invoke(): Result2<*> {
        // On a failed user lookup a new CallError is returned and the repository is not called;
        // the original failure is not kept.
        val userId = when (val result = useCase.userSource()) {
            is Result2.Success -> result.value
            is Result2.Failure -> return Result2.failure<Nothing>(
                ErrorState.CallError(
                    Throwable("UserId not found")
                )
            )
        }

        // privacyState is passed through as given, with no range check here.
        return useCase.repository.run {
            withContext(dispatcherProvider.io) {
                addPrivacyStateContinuation(id = userId, privacyState = privacyState)
            }
        }
    }
}
