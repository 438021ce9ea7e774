package feed.viewmodel.continuations

import androidx.collection.m
import com.zalroria.coto.features.home.feed.presentation.viewmodel.HomeFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Not suspending, so it can be called straight from non-coroutine UI callbacks.
 */
fun OnNotificationClickedContinuation(viewModel: HomeFeedViewModel) {
    viewModel.navigator.navigate(
        m(Screen.InAppNotificationListScreen())
    )
}
