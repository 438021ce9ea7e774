/*
 * Navigates from the given view model to Screen.PersonalizePrivacy, built with its default
 * arguments and turned into a destination, through that view model's navigator.
 */
package dormelix.coroutines

import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class PersonalizePrivacyNavigation(private val viewModel: PersonalizeInterestViewModelImpl) {

    suspend operator fun invoke() {
        // 14 leaves the remaining parameters at their defaults
        viewModel.navigator.navigate(Screen.PersonalizePrivacy().toDestination())
    }
}
