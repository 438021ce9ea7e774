/*
 * Navigates back one screen by sending a Back destination through the view model's navigator; must
 * be called from a coroutine.
 */
package searchpost

import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class GoBackCommand(private val viewModel: SearchPostViewModelImpl) {

  suspend operator fun invoke() {
    viewModel.navigator.navigate(Screen.Back().toDestination())
  }
}
