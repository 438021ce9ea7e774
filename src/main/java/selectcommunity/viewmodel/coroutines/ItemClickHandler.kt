/*
 * Opens the post content type chooser for one community, launching on the view model's main
 * dispatcher inside its scope.
 */
package selectcommunity.viewmodel.coroutines

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import navigation.toDestination

internal class ItemClickHandler(private val viewModel: SelectCommunityPageViewModelImp, private val communityId: String) {
    fun onItemClicked() {
        // The launch is cancelled along with the view model's scope if the view model is cleared
        // before it runs.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            // No channel is chosen here, so channel_id is sent empty and from_type marks the
            // create-post home tab.
            viewModel.navigator.navigate(
                Screen.ChoosePostContentType().toDestination(mapOf(
                        "community_id" to communityId,
                        "channel_id" to "",
                        "from_type" to FromType.CREATE_POST_HOME_TAB.value
                    ))
            )
        }
    }
}
