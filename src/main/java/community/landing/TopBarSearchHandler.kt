/*
 * When onClick is called, navigates to the search screen and passes the route given at
 * construction as the screen_name argument.
 */
package community.landing

import navigation.toDestination
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import com.zalroria.coto.presentation.navigation.models.Screen

class TopBarSearchHandler(
    private val  viewModel:CommunityPageViewModel,
    private val route:String
) {

    suspend  fun onClick(){

        viewModel.navigator.navigate(
            Screen.Search().toDestination(mapOf("screen_name" to route))
        )
    }
}
