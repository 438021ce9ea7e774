package selectcommunity.viewmodel.coroutines

import androidx.collection.c_2
import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

internal class BackPressHandler(private val viewModel: SelectCommunityPageViewModelImp) {
    fun onBackPressed() {
        // Navigates directly on the calling thread, without launching a coroutine.
        viewModel.navigator.navigate(c_2.n(Screen.Back(), null, 6))
    }
}
