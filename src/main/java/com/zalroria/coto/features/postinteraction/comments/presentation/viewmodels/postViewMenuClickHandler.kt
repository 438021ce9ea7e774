/*
 * Wraps onPostViewMenuClick in a no-argument lambda for use as a click callback.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

internal fun PostCommentViewModelImpl.postViewMenuClickHandler(): () -> Unit = {
  onPostViewMenuClick()
}
