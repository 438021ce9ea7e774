/*
 * Logs the user out from the settings screen: it shows loading and calls settingsStore(). On
 * success it tracks the event, clears loading, calls two repositories and navigates to
 * WelcomeAuth. On failure it clears loading and may post an error event.
 */
package profilesettings

import app.core.result.Result2
import app.general.extensions.ScreenEvent2 as ScreenEvent
import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.flow.update
import app.navigation.ParcelableArgsDestination

class LogoutLambda(
    private val viewModel: UserProfileSettingsViewModelImpl
) {


    suspend operator fun invoke() {

        // Loading is set before the call so the UI shows it while settingsStore() runs, and both
        // branches reset it.
        viewModel.uiState.update {
            it.copy(isLoading = true)
        }

        when (val result = viewModel.settingsStore()) {
            is Result2.Success -> {
                viewModel.tracker.track(eventName = "logout")
                viewModel.uiState.update {
                    it.copy(isLoading = false)
                }
                viewModel.privacyRepository()
                // Runs after loading is cleared, so navigation to WelcomeAuth is the last step of
                // a successful logout.
                viewModel.analyticsRepository.updateSyncState(false)
                // navigation command that clears the back stack, options left at their defaults
                viewModel.navigator.navigate(
                    ParcelableArgsDestination(Screen.WelcomeAuth(), emptyMap(), emptyMap())
                )
            }
            is Result2.Failure -> {
                viewModel.uiState.update {
                    it.copy(isLoading = false)
                }
                // A failure whose error has no message only clears loading and posts no error
                // event.
                result.error.message?.let { message ->
                    viewModel.uiState.update {
                        it.copy(
                            screenEvent = ScreenEvent.ErrorStateMessage(
                                message = message
                            )
                        )
                    }
                }
            }
        }
    }

}
