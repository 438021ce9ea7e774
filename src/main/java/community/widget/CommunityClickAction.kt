/*
 * Handles a tap on a community. It logs the tap, tracks a view_community event with the community
 * id and the community_explore screen name, then navigates to that community's feed with the
 * interactive landing argument.
 */
package community.widget

import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

internal class CommunityClickAction(
    private val model: CommunityListWidgetModel,
) : (String) -> Unit {
    override fun invoke(communityId: String) {
        timber.log.Timber.i("goToDetail")
        model.tracker.track(
            "view_community",
            mapOf(
                "community_id" to communityId,
                "screen_name" to "community_explore",
            ),
        )
        // The tracking call runs before navigation is launched.
        model.scope.launch(model.dispatcherProvider.main) {
            model.navigator.navigate(
                Screen.CommunityFeed().toDestination(mapOf(
                        Pair("community_id", communityId),
                        Pair("general_landing", "interactive"),
                    )),
            )
        }
    }
}
