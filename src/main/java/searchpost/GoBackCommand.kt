package searchpost

import androidx.collection.c_2
import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class GoBackCommand(private val viewModel: SearchPostViewModelImpl) {

  suspend operator fun invoke() {
    // Sends a Screen.Back request through the shared navigator.
    viewModel.navigator.navigate(c_2.m(Screen.Back(), null, null, 14))
  }
}
