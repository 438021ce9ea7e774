/*
 * Loads the community and publishes its title, avatar, ownership, participation and joining kind
 * to the UI state. It then builds the channel list with a home "Feed" entry first, followed by the
 * visible channels. Finally it starts one paging flow and selects its channel: the first GENERAL
 * channel when isInteractive is set and one exists, otherwise the community feed. On failure it
 * marks the community as not found and stores the error message.
 */
package app.communityfeed.coroutines

import app.channel.ChannelType2
import app.channel.ChannelUiModel
import app.core.result.Result2
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun CommunityFeedViewModel.fetchCommunityDetails() {
    // When the lookup fails, ownership is checked against an empty id.
    val userId = when (val userResult = featureFlags()) {
        is Result2.Success -> userResult.value
        is Result2.Failure -> ""
    }

    when (val communityResult = memberUseCase.getCommunity(communityId = communityId.value)) {
        is Result2.Success -> {
            // A successful but null community returns here, so isLoading stays as it was.
            val community = communityResult.value ?: return
            eventHandler.repository.updateContentConsumedTimestamp(communityId.value)
            Timber.i("onCommunityDataFetched")
            // The list is handed to the state first and filled in afterwards.
            val temp = ArrayList<ChannelUiModel>()
            // channelList is the same ArrayList object as temp, so the adds below go into that
            // list without another update.
            uiState.update {
                it.copy(
                    isLoading = false,
                    communityTitle = community.title,
                    communityAvtar = community.avatar,
                    isCommunityOwner = community.isOwnedBy(userId),
                    channelList = temp,
                    participationType = community.participationStatus,
                    joinType = community.joiningType?.kind ?: JoiningTypeKind.UNKNOWN
                )
            }
            Timber.i("addDefaultChannel, false")
            // The home entry reuses the title and avatar that were just written to the state.
            val currentUiState = uiState.value
            // Index 0 keeps the home entry ahead of every channel, and it is selected only when
            // isInteractive is false.
            temp.add(
                0, ChannelUiModel(
                    id = "Feed",
                    type = ChannelType2.HOME,
                    title = currentUiState.communityTitle,
                    avatar = currentUiState.communityAvtar,
                    color = "#7E06FC",
                    isSelected = !(isInteractive)
                )
            )
            val channelFlow = community.channels
                .filter { channel -> !channel.isHidden }
                .map { channel ->
                    val displayId = channel.channelType.displayId
                    // A displayId that matches no label becomes GENERAL, so such a channel can
                    // still be picked as the initial one below.
                    ChannelUiModel(
                        id = channel.id,
                        type = ChannelType2.values().firstOrNull { it.label == displayId }
                            ?: ChannelType2.GENERAL,
                        title = channel.title,
                        avatar = channel.avatar,
                        color = channel.color,
                        isSelected = channel.isSelected
                    )
                }
            temp.addAll(channelFlow)

            // The home entry is HOME and is never chosen here; with no GENERAL channel the id is
            // empty.
            val initialChannelId = temp.firstOrNull { it.type == ChannelType2.GENERAL }?.id ?: ""

            if (isInteractive && initialChannelId.isNotEmpty()) {
                Timber.i("Showing general channel while landing on community feed")
                getChannelFeedPagingDataFlow(channelId = initialChannelId)
                updateChannelSelection(
                    channelId = initialChannelId
                )
            } else {
                Timber.i("Showing feed channel while landing on community feed")
                getCommunityFeedPagingDataFlow()
                updateChannelSelection(
                    channelId = "Feed"
                )
            }
        }
        is Result2.Failure -> {
            // Channels and title keep their earlier values.
            Timber.i("onGetCommunityFailure")
            // Loading stops and the error is shown; channels and title keep their previous
            // values.
            uiState.update {
                it.copy(
                    errorMessage = communityResult.error.message.orEmpty(),
                    isCommunityNotFound = true,
                    isLoading = false
                )
            }
        }
    }
}
