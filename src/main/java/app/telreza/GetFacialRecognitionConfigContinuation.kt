/*
 * Loads the facial recognition config through the view model's use case. On success it sets the
 * retries left, turns the timer off and builds the polling timer flow, whose completion runs the
 * revalidation check. On failure it reports the error through onError.
 */
package app.telreza

import com.zalroria.coto.apis.main.domain.models.FacialRecognitionConfig
import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl
import androidx.lifecycle.viewModelScope
import app.core.result.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class GetFacialRecognitionConfigContinuation(
    private val viewModel: FacialVerificationProgressViewModelImpl,
) {
    suspend operator fun invoke() {
        when (val result = viewModel.getFacialRecognitionConfigUseCase()) {
            is Result.Success<*> -> {
                // The cast assumes a success always carries a FacialRecognitionConfig; any other
                // value throws ClassCastException.
                val config = result.value as FacialRecognitionConfig
                Timber.i("initTimer noOfRetries: ${config.noOfRetries}")
                // The timer flow is only built here. With a 10,000 ms timeout and 2,000 ms polling
                // it yields ticks 0, 2000, …, 10000: six ticks, each after a 2 s delay. A polling
                // duration of zero or less makes step throw IllegalArgumentException.
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                    viewModel.retriesLeft = config.noOfRetries
                    viewModel.setTimerActive(false)
                    // One tick per polling interval up to the timeout, delayed by the polling duration each
                    viewModel.timerFlow = (0L..config.timeoutInMs step config.pollingDurationInMs)
                        .asSequence()
                        .asFlow()
                        .onEach { delay(config.pollingDurationInMs) }
                        .onCompletion { viewModel.revalidationChecker() }
                }
            }
            is Result.Failure -> viewModel.onError()
        }
    }
}
