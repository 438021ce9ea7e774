package feed.viewmodel.continuations

import navigation.toDestination as m
import feed.viewmodel.continuations.HomeFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Not suspending, so it can be called straight from non-coroutine UI callbacks.
 */
fun OnNotificationClickedContinuation(viewModel: HomeFeedViewModel) {
    viewModel.navigator.navigate(
        m(Screen.InAppNotificationListScreen())
    )
}
