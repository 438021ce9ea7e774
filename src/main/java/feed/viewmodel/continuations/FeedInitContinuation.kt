package feed.viewmodel.continuations

import com.zalroria.coto.features.home.feed.presentation.viewmodel.HomeFeedViewModel

internal suspend fun HomeFeedViewModel.feedInit() {
    // The returned count is discarded; the call runs only for its effects.
    getNotificationPermPromptCount()
}
