/*
 * After a community request succeeds, logs the community's joining type, emits
 * CommunityEvent.Loading, then clears the loading flag and resets the post card's participant
 * state to UnknownStateResolver. community may be null, in which case the log prints null.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.ui.model.JoinActionResolver
import com.zalroria.coto.domain.models.community.Community
import app.event.CommunityEvent
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class OnSuccessCommunityRequest(
    private val community: Community?,
    private val viewModel: PostCommentViewModelImpl
) {
  suspend operator fun invoke() {
    Timber.i("onSuccessCommunityRequest ${community?.joiningType}")
    viewModel.communityEvent.emit(CommunityEvent.Loading)
    with(viewModel) {
      // update recomputes from the current value and retries on contention, so changes made
      // concurrently to other fields are kept.
      state.update {
        it.copy(
            isLoading = false,
            feedPostCardState =
                it.feedPostCardState.copy(participantState = JoinActionResolver.UnknownStateResolver)
        )
      }
    }
  }
}
