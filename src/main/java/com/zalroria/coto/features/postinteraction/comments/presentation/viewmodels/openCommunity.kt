/*
 * Returns this interactor's updatePostStatus, bound to it, as a callback taking two Strings.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.post.interactor.PostInteractor

internal fun PostInteractor.openCommunity(): (String, String) -> Unit = this::updatePostStatus
