package profilesettings

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class DeleteAccountLambda(
    private val viewModel: UserProfileSettingsViewModelImpl
){

    /**
     * Only navigates to DeleteProfileScreen. Nothing is deleted here and the UI state is not
     * touched.
     */
    suspend operator fun invoke() {
        // navigation command for the screen, remaining options left at their defaults
        viewModel.navigator.navigate(Screen.DeleteProfileScreen().toDestination())
    }
}
