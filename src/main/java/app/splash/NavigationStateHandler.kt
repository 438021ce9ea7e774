/*
 * Handles a splash navigation event: when the user is authenticated, it stores the contacts-synced
 * flag in the session store, and for every event it clears the syncing and navigating flags in the
 * UI state, each step in its own coroutine on the view model's main dispatcher.
 */
package app.splash

import androidx.lifecycle.viewModelScope
import app.navigation.NavigationEvent
import app.core.result.getOrElse
import com.zalroria.coto.splash.presentation.viewmodel.SplashViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class NavigationStateHandler(
    private val viewModel: SplashViewModel,
) : (NavigationEvent) -> Unit {

    override fun invoke(navigationState: NavigationEvent) {
        if (navigationState is NavigationEvent.Authenticated) {
            Timber.d("SplashScreen User is logged in")
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                Timber.d("SplashScreen Syncing the contacts If not synced")
                val featureFlags = viewModel.featureFlags
                // A failed flag lookup counts as not synced.
                val synced = featureFlags.areContactsSynced()
                    .getOrElse {
                        false
                    }
                viewModel.sessionStore.invoke(synced)
            }
        }
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            viewModel.uiState.update { state ->
                state.copy(isSyncing = false, isNavigating = false)
            }
        }
    }
}
