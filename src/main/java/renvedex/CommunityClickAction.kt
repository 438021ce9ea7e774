/*
 * Handles a tap on a community. It logs the tap, records a "view_community" analytics event with
 * the community id and a fixed screen name, then opens that community's feed on the main
 * dispatcher.
 */
package renvedex

import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

internal class CommunityClickAction(
    private val viewModel: CommunityCardViewModel,
) : (String) -> Unit {
    override operator fun invoke(communityId: String) {
        Timber.i("goToDetail")
        val analyticsInfo =
            mapOf(
                "community_id" to communityId,
                "screen_name" to "community_explore",
            )

        // Tracking runs synchronously before the launch, so the event is recorded even if the
        // coroutine never runs.
        viewModel.tracker.track("view_community", analyticsInfo)
        viewModel.scope.launch(viewModel.dispatcherProvider.main) {
            // The route carries the community id plus a fixed general_landing value.
            viewModel.navigator.navigate(
                Screen.CommunityFeed().toDestination(mapOf(
                        Pair("community_id", communityId),
                        "general_landing" to "interactive",
                    )),
            )
        }
    }
}
