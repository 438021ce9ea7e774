/*
 * Navigates straight to the explore community screen through the view model's navigator, with
 * default destination arguments and no coroutine launch.
 */
package selectcommunity.viewmodel.coroutines

import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal class ToExploreHandler(private val viewModel: SelectCommunityPageViewModelImp) {
    fun toExplore() {
        viewModel.navigator.navigate(Screen.ExploreCommunity().toDestination())
    }
}
