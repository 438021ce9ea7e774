/*
 * Asks the view model's navigator to go back by turning a Screen.Back into a navigation
 * destination. It holds no state beyond the view model reference.
 */
package userprofile.visibility.coroutines

import com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class VisibilityBackClick(private val viewModel: UserProfileVisibilityViewModel) {

    suspend operator fun invoke() {
        // 14 leaves the remaining parameters at their defaults
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
