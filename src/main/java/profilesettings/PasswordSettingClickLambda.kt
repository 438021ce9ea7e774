package profilesettings

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class PasswordSettingClickLambda(
    private val viewModel: UserProfileSettingsViewModelImpl
) {

    /**
     * Only navigates to ResetPassword. No password or UI state is changed here.
     */
    suspend operator fun invoke(){
        // navigation command for the screen, remaining options left at their defaults
        viewModel.navigator.navigate(Screen.ResetPassword().toDestination())
    }
}
