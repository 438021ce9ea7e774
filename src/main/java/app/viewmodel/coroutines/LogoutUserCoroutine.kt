package app.viewmodel.coroutines

import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.view.viewmodel.MainActivityViewModel

/**
 * The steps run in order: navigation to the welcome screen happens only after logout and the
 * contact sync return.
 */
internal suspend fun logoutUserCoroutine(viewModel: MainActivityViewModel) {
    viewModel.profileRepository.logout()
    viewModel.contactsSyncDataSource.syncContacts(false)
    viewModel.navigator.navigate(androidx.collection.n(Screen.WelcomeAuth()))
}
