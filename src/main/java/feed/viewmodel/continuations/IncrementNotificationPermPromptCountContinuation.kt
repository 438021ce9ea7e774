/*
 * Saves the prompt count plus one as the store's page; for example, a read count of 2 is saved as
 * 3.
 */
package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel
import timber.log.Timber

internal suspend fun HomeFeedViewModel.incrementNotificationPermPromptCount() {
    Timber.i("incrementNotificationPermPromptCount")

    promptCountStore.refreshPage(page = getNotificationPermPromptCount() + 1)
}
