/*
 * Wraps onPostCardClick in a lambda so it can be handed out as a callback taking a
 * FeedMediaPostCardState.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState

internal fun PostCommentViewModelImpl.feedPostCardClick(): (FeedMediaPostCardState) -> Unit = {
  onPostCardClick(it)
}
