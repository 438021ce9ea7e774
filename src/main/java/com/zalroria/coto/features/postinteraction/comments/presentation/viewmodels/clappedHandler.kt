/*
 * Wraps the view model's clapped method in a lambda so it can be passed as a ClapButtonState
 * callback.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

internal fun PostCommentViewModelImpl.clappedHandler(): (ClapButtonState) -> Unit = {
  clapped(it)
}
