package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.ui.model.JoinActionResolver

// The returned Job is discarded so the reference fits a Unit-returning function type.
internal fun PostCommentViewModelImpl.seeAllLikesHandler():
    (String, String, JoinActionResolver, String, String) -> Unit = this::onPostOpenSeeAllLikes
