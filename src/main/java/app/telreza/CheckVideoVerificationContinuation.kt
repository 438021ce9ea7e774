/*
 * Performs one verification check on the view model's main dispatcher. It chains the video
 * verification and search use cases, then routes the outcome to view-model callbacks for success,
 * revalidation or error.
 */
package app.telreza

import app.actions.BooleanFlag
import app.core.result.Result2
import com.zalroria.coto.domain.models.user.GenderVerificationStatus
import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl
import kotlinx.coroutines.withContext

/**
 * Runs the video verification, then searches with its result (an empty value when it failed)
 * and reacts to the returned gender verification status.
 */
class CheckVideoVerificationContinuation(
    private val viewModel: FacialVerificationProgressViewModelImpl,
) {
    suspend operator fun invoke() = withContext(viewModel.dispatcherProvider.main) {
        val feedback = when (val resultFeedback = viewModel.videoVerificationUseCase()) {
            is Result2.Success -> resultFeedback.value
            is Result2.Failure -> ""
        }
        // Only a failed search ends in onError; a failed verification step alone never reaches it.
        when (val resultSearch = viewModel.searchUseCase(feedback)) {
            is Result2.Success -> {
                when (resultSearch.value.genderVerificationStatus) {
                    // These two statuses trigger no callback, so the view model is left as it is.
                    GenderVerificationStatus.PROCESSING, GenderVerificationStatus.NOT_VERIFIED -> {
                        // Keep processing
                    }
                    GenderVerificationStatus.SUCCESS -> {
                        viewModel.onVerificationSucceeded()
                    }
                    else -> {
                        // Any other status emits a false flag event before the revalidation check
                        // runs.
                        viewModel.triggerEvent(BooleanFlag.FALSE)
                        viewModel.revalidationChecker()
                    }
                }
            }
            is Result2.Failure -> viewModel.onError()
        }
    }
}
