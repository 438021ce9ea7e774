package selectcommunity.viewmodel.coroutines

import androidx.collection.c_2
import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

internal class ToExploreHandler(private val viewModel: SelectCommunityPageViewModelImp) {
    fun toExplore() {
        // Navigates directly on the calling thread and passes no arguments.
        viewModel.navigator.navigate(c_2.m(Screen.ExploreCommunity(), null, null, 14))
    }
}
