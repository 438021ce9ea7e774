package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.common.ParticipationState

// The returned Job is discarded so the reference fits a Unit-returning function type.
internal fun PostCommentViewModelImpl.seeAllLikesHandler():
    (String, String, ParticipationState, String, String) -> Unit = this::onPostOpenSeeAllLikes
