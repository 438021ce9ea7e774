/*
 * Navigates back one screen by sending a Screen.Back destination to the view model's navigator;
 * callers must be inside a coroutine.
 */
package globalsearch.viewmodel

import navigation.toDestination
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen

class BackNavigationJob(
    private val viewModel: GlobalSearchViewModelImpl,
) {
    suspend operator fun invoke() {
        viewModel.navigator.navigate(toDestination(Screen.Back()))
    }
}
