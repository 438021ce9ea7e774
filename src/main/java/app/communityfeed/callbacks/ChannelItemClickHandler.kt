/*
 * Switches the feed to a clicked channel. It resets the view model's page adapter, requests a
 * paging flow for the chosen source, and re-marks which entry is selected in the UI state's
 * channel list.
 */
package app.communityfeed.callbacks

import app.channel.ChannelUiModel
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Handler for channel item clicks.
 */
internal class ChannelItemClickHandler(
    private val viewModel: CommunityFeedViewModel,
) : (ChannelUiModel) -> Unit {
  override fun invoke(channel: ChannelUiModel) {
    val channelId = channel.id

    with(viewModel) {
      viewModel.pageAdapter.reset()
      // The id "Feed" selects the whole community feed; any other id is passed on as a channel id.
      if (channelId == "Feed") {
        getCommunityFeedPagingDataFlow()
      } else {
        getChannelFeedPagingDataFlow(channelId)
      }
      Timber.i("onItemClick")
      // Exactly one matching entry ends up selected. For ids Feed, a and b, a click on a leaves
      // only a with isSelected true; an id not in the list leaves none selected.
      uiState.update { currentState ->
        currentState.copy(
            channelList = currentState.channelList.map { it.copy(isSelected = it.id == channelId) }.toMutableList(),
            clearThoughtsFocus = true,
        )
      }
    }
  }
}
