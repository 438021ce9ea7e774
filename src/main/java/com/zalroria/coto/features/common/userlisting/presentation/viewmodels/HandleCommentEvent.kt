/*
 * Routes comment events into the users-listing view model state. A reply request whose result
 * succeeded with String data stores that result, the post and community ids and the home-feed
 * screen type, then suspends while likes are fetched. Any other result of that request is stored
 * alone, and every other event type is only logged.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.ScreenType
import com.zalroria.coto.features.common.userlisting.presentation.models.LikedPostData
import com.zalroria.coto.features.common.userlisting.presentation.models.UserListState
import app.event.CommentEvent
import kotlinx.coroutines.flow.update
import data.remote.LoadResult
import timber.log.Timber

internal suspend fun UsersListingViewModel.handleCommentEvent(event: CommentEvent) {
    when (event) {
        is CommentEvent.CommentReplyRequested -> {
            Timber.i("PostEvent.SeeAllLikes: ${event.requestState}")

            // Both checks are needed: a Success whose data is null or non-String falls through to
            // the else branch, so no fetch starts.
            if (event.requestState is LoadResult.Success<*> &&
                event.requestState.data is String
            ) {
                // State is updated before getLikesData so the fetch sees the new likedPostData and
                // screenType.
                state.update {
                    it.copy(
                        seeAllLikesRequestState = event.requestState,
                        likedPostData = LikedPostData(
                            postId = event.postId,
                            communityId = event.communityId,
                        ),
                        screenType = ScreenType.HOME_FEED.value,
                    )
                }
                getLikesData()
            } else {
                // Loading, failure or non-String results replace only seeAllLikesRequestState;
                // likedPostData and screenType keep their previous values.
                state.update { it.copy(seeAllLikesRequestState = event.requestState) }
            }
        }

        else -> Timber.i("observerEventbus: event $event not handled")
    }
}
