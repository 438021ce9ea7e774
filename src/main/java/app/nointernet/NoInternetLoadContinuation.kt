/*
 * Shares the connectivity monitor's status as a state flow in the view model scope and collects
 * it. True navigates back on the main dispatcher, false sets the toast flag in the UI state, and
 * null does nothing. Because a state flow never completes, invoke suspends until its coroutine is
 * cancelled. Equal consecutive values are not re-emitted, so a repeated false does not raise the
 * toast again.
 */
package app.nointernet

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.splashnointernet.presentation.viewmodel.NoInternetViewModelImpl
import com.zalroria.coto.splashnointernet.presentation.viewmodel.models.NoInternetUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import navigation.toDestination

class NoInternetLoadContinuation(
    private val impl: NoInternetViewModelImpl,
) {

    class InternetStatusCollector(
        private val impl: NoInternetViewModelImpl,
    ) : FlowCollector<Boolean?> {
        override suspend fun emit(value: Boolean?) {
            when (value) {
                true -> {
                    withContext(impl.dispatcherProvider.main) {
                        NavigateBackContinuation(impl)()
                    }
                }

                false -> {
                    // update applies the copy atomically, changing only showToast.
                    impl.uiState.update {
                        it.copy(showToast = true)
                    }
                }

                null -> {
                    // no-op
                }
            }
        }

        class NavigateBackContinuation(
            private val impl: NoInternetViewModelImpl,
        ) {

            suspend operator fun invoke() {
                impl.navigator.navigate(Screen.Back().toDestination())
            }
        }
    }

    suspend operator fun invoke() {
        // Sharing stops 5000 ms after the last subscriber leaves, and null is seen first, before
        // any real status arrives.
        impl.connectivityMonitor.networkStatus.stateIn(
            scope = impl.viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = null,
        ).collect(InternetStatusCollector(impl))
    }
}
