package profilesettings

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class AccountVisibilityClickLambda(
    private val viewModel: UserProfileSettingsViewModelImpl
) {


    /**
     * Only navigates to UserProfileVisibility. No settings state is changed here.
     */
    suspend operator fun invoke() {
        // navigation command for the screen, remaining options left at their defaults
        viewModel.navigator.navigate(Screen.UserProfileVisibility().toDestination())

    }
}
