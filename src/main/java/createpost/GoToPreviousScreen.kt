/*
 * Navigates back out of the create-post flow by handing one ScreenDestination to the view model's
 * navigator. The branch is chosen from fromType in the current UI state. Each destination pairs a
 * preceding screen with CommunityFeed and carries the state's communityId as community_id. Any
 * fromType not listed falls back to HomeFeed.
 */
package createpost

import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen
import timber.log.Timber
import app.navigation.ScreenDestination

internal fun goToPreviousScreen(viewModel: CreatePostViewModelImpl) {
  when (viewModel.uiState.value.fromType) {
    FromType.CREATE_POST_HOME_TAB -> {
      Timber.i("Navigating Back from this flow: Home > CommunityFeed > Create Post")
      viewModel.navigator.apply {
        navigate(
          ScreenDestination(Screen.HomeFeed(), Screen.CommunityFeed(), mapOf(
              "community_id" to viewModel.uiState.value.communityId,
              "general_landing" to "interactive",
            ), emptyMap(), false)
        )
      }
    }
    // When isFromGlobalSearch is true, GlobalSearch replaces ExploreCommunity as the screen paired
    // with CommunityFeed.
    FromType.CREATE_POST_COMMUNITY_FEED -> {
      Timber.i("Navigating Back from create post regular flow: CommunityFeed > Create Post")
      viewModel.navigator.apply {
        navigate(
          ScreenDestination(if (!viewModel.uiState.value.isFromGlobalSearch) Screen.ExploreCommunity()
            else Screen.GlobalSearch(), Screen.CommunityFeed(), mapOf(
              "community_id" to viewModel.uiState.value.communityId,
              "general_landing" to "interactive",
            ), emptyMap(), false)
        )
      }
    }
    // Adds redirected_from_notification to the usual community_id and general_landing arguments.
    FromType.INAPP_NOTIFICATION -> {
      Timber.i("Navigating Back from create post redirected from Notification")
      viewModel.navigator.apply {
        navigate(
          ScreenDestination(Screen.InAppNotificationListScreen(), Screen.CommunityFeed(), mapOf(
              "community_id" to viewModel.uiState.value.communityId,
              "general_landing" to "interactive",
              "redirected_from_notification" to "notification",
            ), emptyMap(), false)
        )
      }
    }
    else -> {
      // Back to HomeFeed
      Timber.i("Navigating to Community Feed")
      // This fallback passes only community_id, with no general_landing entry.
      viewModel.navigator.apply {
        navigate(
          ScreenDestination(Screen.HomeFeed(), Screen.CommunityFeed(), mapOf("community_id" to viewModel.uiState.value.communityId), emptyMap(), false)
        )
      }
    }
  }
}
