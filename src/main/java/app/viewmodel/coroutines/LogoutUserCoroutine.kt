/*
 * Calls profileRepository on the view model, turns contacts sync off, then navigates to the
 * WelcomeAuth screen, in that order.
 */
package app.viewmodel.coroutines

import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import com.zalroria.coto.view.viewmodel.MainActivityViewModel

internal suspend fun logoutUserCoroutine(viewModel: MainActivityViewModel) {
    viewModel.profileRepository()
    viewModel.contactsSyncDataSource.updateSyncState(false)
    viewModel.navigator.navigate(Screen.WelcomeAuth().toDestination())
}
