/*
 * Feed start-up step: it reads the notification permission prompt count and discards the result.
 */
package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel

internal suspend fun HomeFeedViewModel.feedInit() {
    getNotificationPermPromptCount()
}
