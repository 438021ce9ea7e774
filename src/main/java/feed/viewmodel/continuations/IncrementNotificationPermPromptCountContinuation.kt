package feed.viewmodel.continuations

import com.zalroria.coto.features.home.feed.presentation.viewmodel.HomeFeedViewModel
import timber.log.Timber

internal suspend fun HomeFeedViewModel.incrementNotificationPermPromptCount() {
    Timber.i("incrementNotificationPermPromptCount")

    // Stores the current count plus one, e.g. 2 becomes 3.
    promptCountStore.refreshPage(page = getNotificationPermPromptCount() + 1)
}
