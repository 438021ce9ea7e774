/*
 * Works out the origin value again on each call from the view model's current fields.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import com.zalroria.coto.presentation.navigation.models.FromType

class FromTypeProvider(private val viewModel: CommunityFeedViewModel) : () -> String {
    override fun invoke(): String {
        return when {
            // Any non-empty redirect wins, even when fromType is the home tab; every other
            // fromType maps to the community-feed value.
            viewModel.redirectedFromNotification.isNotEmpty() -> FromType.INAPP_NOTIFICATION.value
            viewModel.fromType == FromType.CREATE_POST_HOME_TAB.value -> FromType.CREATE_POST_HOME_TAB.value
            else -> FromType.CREATE_POST_COMMUNITY_FEED.value
        }
    }
}
