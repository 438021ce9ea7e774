/*
 * Sends the view model's navigator back one step on every call, without checking the current
 * screen or passing any arguments.
 */
package app.raltelio.effects

import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal class GoBackToPreviousContinuation(private val viewModel: SeeAllCommunitiesViewModelImpl) {

    suspend operator fun invoke() {
        // Builds the navigation command for the screen, without arguments
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
