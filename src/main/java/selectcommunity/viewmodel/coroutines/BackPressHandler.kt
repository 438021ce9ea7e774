/*
 * Navigates back by passing a back screen, with two empty maps, to the view model's navigator.
 */
package selectcommunity.viewmodel.coroutines

import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import com.zalroria.coto.presentation.navigation.models.Screen
import app.navigation.ParcelableArgsDestination

internal class BackPressHandler(private val viewModel: SelectCommunityPageViewModelImp) {
    fun onBackPressed() {
        viewModel.navigator.navigate(ParcelableArgsDestination(Screen.Back(), emptyMap(), emptyMap()))
    }
}
