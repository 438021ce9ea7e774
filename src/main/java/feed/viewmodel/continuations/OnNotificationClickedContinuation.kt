/*
 * Opens the in-app notification list screen, with no arguments, through the view model's
 * navigator.
 */
package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

fun OnNotificationClickedContinuation(viewModel: HomeFeedViewModel) {
    viewModel.navigator.navigate(
        Screen.InAppNotificationListScreen().toDestination()
    )
}
