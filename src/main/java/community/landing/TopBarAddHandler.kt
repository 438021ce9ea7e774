/*
 * When onClick is called, navigates to the community connections screen and passes the community
 * feed route as the screen_name argument.
 */
package community.landing

import navigation.toDestination
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import com.zalroria.coto.presentation.navigation.models.Screen

class TopBarAddHandler(
    private val  viewModel:CommunityPageViewModel
) {
    suspend fun onClick(){

        viewModel.navigator.navigate(
            Screen.CommunityConnections().toDestination(mapOf("screen_name" to Screen.CommunityFeed().route))
        )
    }
}
