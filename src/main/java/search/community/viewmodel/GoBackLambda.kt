/*
 * Goes back to the previous screen by sending the navigator a Screen.Back destination with no
 * arguments; it must be called from a coroutine.
 */
package search.community.viewmodel

import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class GoBackLambda(
    private val viewModel: SearchViewModelImpl,
) {

    suspend operator fun invoke() {
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
