package profilesettings

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class BackClickLambda(
    private val viewModel: UserProfileSettingsViewModelImpl
) {


    /**
     * Going back is requested through the navigator as a Screen value, the same way as forward
     * moves.
     */
    suspend operator fun invoke() {
        // navigation command for the screen, remaining options left at their defaults
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }

}
